/*
 * Supplies the rows of a list of Event items. Each row inflates the chosen layout and gets a
 * FavoriteEventViewHolder, which does all the binding. The adapter hands each holder the click
 * callbacks and the two flags that control the favorite button. The base adapter also receives the
 * item click listener. The two secondary constructors only fix how those two flags are set before
 * delegating to the primary constructor.
 */
package sa.lornelio.ui.events.eventList.favorites

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseListAdapter
import app.base.IndexedConsumer
import app.base.OnItemBoundListener
import sa.lornelio.data.models.dto.Event
import sa.talviro.ids.R

class FavoriteEventAdapter(
    private val mContext: Context,
    private val itemClickListener: IndexedConsumer<Event>,
    private val layoutRes: Int = R.layout.item_favorite_event,
    private val favoriteListener: OnItemBoundListener<Event>?,
    private val showFavoriteButton: Boolean = true,
    private val showFavoriteWhenExpired: Boolean = false,
    private val onShareClicked: (Event) -> Unit,
) : BaseListAdapter<Event, FavoriteEventViewHolder>(itemClickListener) {

    /**
     * The share callback must be passed by name, because the next positional parameter is a
     * Boolean. This leaves showFavoriteButton true and showFavoriteWhenExpired false by default.
     */
    constructor(
        mContext: Context,
        itemClickListener: IndexedConsumer<Event>,
        layoutRes: Int = R.layout.item_favorite_event,
        favoriteListener: OnItemBoundListener<Event>?,
        onShareClick: (Event) -> Unit
    ) : this(mContext, itemClickListener, layoutRes, favoriteListener, onShareClicked = onShareClick)

    /**
     * isList keeps the heart on expired events, for lists of the user's own events.
     */
    constructor(
        mContext: Context,
        itemClickListener: IndexedConsumer<Event>,
        layoutRes: Int,
        favoriteListener: OnItemBoundListener<Event>?,
        isList: Boolean,
        consumer: (Event) -> Unit
    ) : this(mContext, itemClickListener, layoutRes, favoriteListener, true, isList, consumer)


    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): FavoriteEventViewHolder {

        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params but leaves attaching to the RecyclerView.
        val view: View = LayoutInflater.from(mContext)
            .inflate(layoutRes, viewGroup, false)

        // The same listener and flag instances are shared by every holder, so changing them
        // affects all rows.
        return FavoriteEventViewHolder(
            view,
            itemClickListener,
            mContext,
            favoriteListener,
            showFavoriteButton,
            showFavoriteWhenExpired,
            onShareClicked
        )
    }

}
