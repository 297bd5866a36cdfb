/*
 * Shows a list of ProfileBackground rows, giving the same optional listener to the base adapter
 * and to each holder it inflates, so taps come back as the item plus its position.
 */
package sa.lornelio.ui.profile.edit_profile.background

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.BaseListAdapter
import app.base.IndexedConsumer
import sa.lornelio.data.models.ProfileBackground
import sa.talviro.ids.R

class ProfileBackgroundAdapter(
    private val context: Context,
    private val listener: IndexedConsumer<in ProfileBackground>?
) : BaseListAdapter<ProfileBackground, ProfileBackgroundViewHolder>(listener) {

    /**
     * Inflates with the constructor's context and attachToRoot false, leaving the RecyclerView to
     * attach the row itself.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ProfileBackgroundViewHolder {
        return ProfileBackgroundViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_profile_background, viewGroup, false),
            listener
        )
    }

    /**
     * Shows the list again with the new selection marked.
     */
    fun updateSelection(items: List<ProfileBackground>) = setItems(items)
}
