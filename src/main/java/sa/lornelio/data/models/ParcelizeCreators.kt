/*
 * Exposes the Parcelable creators of Lookup, VenueItem and PagingModel as companion extension
 * properties. Each getter reads the matching static field of ParcelizeCreatorFields on every
 * access.
 */
package sa.lornelio.data.models

import android.os.Parcelable
import sa.lornelio.data.models.dto.Lookup

val Lookup.Companion.CREATOR: Parcelable.Creator<Lookup> get() = ParcelizeCreatorFields.LOOKUP

val VenueItem.Companion.CREATOR: Parcelable.Creator<VenueItem> get() = ParcelizeCreatorFields.VENUE_ITEM

val PagingModel.Companion.CREATOR: Parcelable.Creator<PagingModel> get() = ParcelizeCreatorFields.PAGING_MODEL
