package sa.lornelio.data.models;

import android.os.Parcelable;

import sa.lornelio.data.models.dto.Lookup;

/**
 * The CREATOR fields that @Parcelize writes into the class files. Kotlin sources can't name them,
 * so ParcelizeCreators.kt hands them on as Lookup.CREATOR, VenueItem.CREATOR and PagingModel.CREATOR.
 */
final class ParcelizeCreatorFields {
    static final Parcelable.Creator<Lookup> LOOKUP = Lookup.CREATOR;
    static final Parcelable.Creator<VenueItem> VENUE_ITEM = VenueItem.CREATOR;
    static final Parcelable.Creator<PagingModel> PAGING_MODEL = PagingModel.CREATOR;
}
