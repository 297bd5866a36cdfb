package app.ui.tag

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.base.BaseViewHolder
import app.util.ifEmpty
import sa.talviro.ids.R

/**
 * This class represents a ViewHolder for a tag item in a RecyclerView.
 * It extends [BaseViewHolder] and binds data to the tag item view.
 */
class TagViewHolder(itemView: View, mContext: Context)
  : BaseViewHolder<String>(itemView, null) {

  /**
   * This member function binds data to the tag item view.
   * If the data is null or empty, the item view is made invisible.
   * Otherwise, the item view is visible and the tag name is set.
   *
   * @param s The data to bind to the item view
   */
  override fun bind(s: String) {
    // INVISIBLE rather than GONE keeps the empty tag's space, so neighbouring tags don't shift.
    if (s.isNullOrEmpty()) {
      itemView.visibility = View.INVISIBLE
    } else {
      // Holders are recycled, so visibility must be reset here, or a holder last bound to an empty
      // tag would stay hidden.
      itemView.visibility = View.VISIBLE
      with(itemView) {
        val txtTagName = findViewById<AppCompatTextView>(R.id.txtTagName)

        txtTagName.text = s.ifEmpty("-")

      }
    }
  }
}
