/*
 * Binds a SpecialOccasion to a row showing its title, its start and end times, and its start and
 * end dates, converted from dd-MM-yyyy to d MMM. Null fields become empty strings before
 * formatting. Every bind first adjusts layout params, because recycled holders move between
 * positions and only the first row of a vertical list gets special margins.
 */
package sa.lornelio.ui.venues.venue_details.specialoccasions

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseViewHolder
import app.util.DateUtils
import app.util.ifEmpty
import sa.lornelio.data.models.venues.ListOrientation
import sa.lornelio.data.models.venues.SpecialOccasion
import sa.talviro.ids.R

class SpecialOccasionHolder(
    itemView: View,
    private val mContext: Context,
    private val mSpecialOccasionsListType: ListOrientation
) : BaseViewHolder<SpecialOccasion>(itemView, null) {

  /**
   * Captured once from the freshly inflated view, before any bind replaces them, so later binds
   * can restore the params the item layout declared.
   */
  private val mDefaultLayoutParams = itemView.layoutParams

  // The first item of a vertical list gets its own outer spacing
  private fun applyMargins() {
    if (adapterPosition == 0 && mSpecialOccasionsListType == ListOrientation.Vertical) {
      // A new params object is built instead of editing the saved default, which would otherwise
      // carry the first-row margins into every later bind.
      val params = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
      params.setMargins(mContext.resources.getDimensionPixelSize(R.dimen.margin_xMedium),
          mContext.resources.getDimensionPixelSize(R.dimen.margin_xlarge),
          mContext.resources.getDimensionPixelSize(R.dimen.margin_xMedium),
          mContext.resources.getDimensionPixelSize(R.dimen.margin_large))
      itemView.layoutParams = params
    } else if (mDefaultLayoutParams != null && itemView.layoutParams !== mDefaultLayoutParams) {
      itemView.layoutParams = mDefaultLayoutParams
    }
  }

  override fun bind(item: SpecialOccasion) {
    applyMargins()

    setName(item.title.orEmpty())
    setHours(item.startTime.orEmpty(), item.endTime.orEmpty())
    setDates(item.startDate.orEmpty(), item.endDate.orEmpty())

  }

  private fun setHours(startTime: String, endTime: String) {
    // Each empty time is replaced by the fallback string, and both then fill the two slots of
    // start_end_date.
    itemView.findViewById<AppCompatTextView>(R.id.txtHours).text = String.format(mContext.getString(R.string.start_end_date),
        startTime.ifEmpty(mContext.getString(R.string.emptyString)),
        endTime.ifEmpty(mContext.getString(R.string.emptyString)))
  }

  private fun setDates(start: String, end: String) {
    val startDate = DateUtils.convertServerToLocal(start, "dd-MM-yyyy", "d MMM")
    val endDate = DateUtils.convertServerToLocal(end, "dd-MM-yyyy", "d MMM")
    // The same two-slot start_end_date string joins the converted dates. Empty dates go to
    // DateUtils without a fallback.
    itemView.findViewById<AppCompatTextView>(R.id.txtDates).text = mContext.getString(R.string.start_end_date, startDate, endDate)
  }

  private fun setName(title: String) {
    itemView.findViewById<AppCompatTextView>(R.id.txtSpecialOccasionName).text = title.ifEmpty(mContext.getString(R.string.emptyString))
  }
}
