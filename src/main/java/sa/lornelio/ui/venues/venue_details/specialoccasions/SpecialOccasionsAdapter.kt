/*
 * Creates special-occasion holders for one list orientation set at construction. The same
 * orientation goes to every holder, where only Vertical turns on the first-row margin handling.
 */
package sa.lornelio.ui.venues.venue_details.specialoccasions

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.BaseListAdapter
import sa.lornelio.data.models.venues.ListOrientation
import sa.lornelio.data.models.venues.SpecialOccasion
import sa.talviro.ids.R

class SpecialOccasionsAdapter(
    private val mContext: Context,
    private var specialOccasionsListType: ListOrientation
) : BaseListAdapter<SpecialOccasion, SpecialOccasionHolder>(null) {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpecialOccasionHolder =
      when (specialOccasionsListType) {
        ListOrientation.Horizontal -> SpecialOccasionHolder(
            LayoutInflater.from(mContext).inflate(R.layout.item_special_occasions_horizontal, parent, false),
            mContext, specialOccasionsListType)
        else -> SpecialOccasionHolder(
            LayoutInflater.from(mContext).inflate(R.layout.item_special_occasions_vertical, parent, false),
            mContext, specialOccasionsListType)
      }

}
