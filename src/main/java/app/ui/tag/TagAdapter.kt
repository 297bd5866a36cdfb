package app.ui.tag

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.BaseListAdapter
import sa.talviro.ids.R

/**
 * This class represents an adapter for a tag item in a RecyclerView.
 * It extends [BaseListAdapter] and binds a specific ViewHolder [TagViewHolder].
 */
class TagAdapter(private val mContext: Context)
  : BaseListAdapter<String, TagViewHolder>(null) {

  /**
   * This member function is called when a new ViewHolder
   * is created for the RecyclerView. It inflates the tag item layout
   * and returns an instance of [TagViewHolder]
   * with the inflated tag item view and the context.
   *
   * @param viewGroup The parent ViewGroup into which the new View will be added
   * @param i The view type of the new View
   * @return A new instance of [TagViewHolder] to represent an item view
   */
  override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): TagViewHolder {
    // Passes the parent with attachToRoot false so the item_tag layout params apply while
    // RecyclerView attaches the view itself; the adapter's context is handed to every holder.
    return TagViewHolder(
      LayoutInflater.from(mContext).inflate(R.layout.item_tag, viewGroup, false),
      mContext
    )
  }
}
