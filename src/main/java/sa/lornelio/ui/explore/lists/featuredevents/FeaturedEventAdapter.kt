/*
 * Builds featured-event list rows by inflating item_featured_event and wrapping each in a
 * FeaturedEventViewHolder. Every holder gets the same click listener that was passed to the base
 * class.
 */
package sa.lornelio.ui.explore.lists.featuredevents

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import app.base.BaseListAdapter
import app.base.IndexedConsumer

import sa.lornelio.data.models.dto.Event
import sa.talviro.ids.R

class FeaturedEventAdapter(private val mContext: Context, itemClickListener: IndexedConsumer<in Event>) : BaseListAdapter<Event, FeaturedEventViewHolder>(itemClickListener){

    /**
     * This is an unchecked cast to a concrete Event consumer. Type arguments are erased, so no
     * type-argument check happens at runtime.
     */
    private val clickListener: IndexedConsumer<Event> = itemClickListener as IndexedConsumer<Event>

    /**
     * The row is inflated with attachToRoot false because the list attaches it itself.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int) = FeaturedEventViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.item_featured_event,viewGroup,false), clickListener)

}
