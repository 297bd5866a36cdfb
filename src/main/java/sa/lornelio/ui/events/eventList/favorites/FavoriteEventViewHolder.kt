/*
 * Fills one event row from an Event. Each bind step looks up its views by id and writes the image,
 * name, place, day/month/year, status label, distance, time range, category colour, rating and the
 * favorite and share buttons. Only the card container and the bottom padding view are resolved
 * once, at construction. Clicks on the card and the heart forward the bound Event and the adapter
 * position to the injected listeners. The share icon forwards only the Event.
 */
package sa.lornelio.ui.events.eventList.favorites

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import app.base.BaseViewHolder
import app.base.IndexedConsumer
import app.base.OnItemBoundListener
import app.onboarding.ViewHelper
import app.util.gone
import app.util.hide
import app.util.ifEmpty
import app.util.makeVisible
import app.util.show
import java.util.Locale
import sa.lornelio.data.models.dto.Event
import sa.lornelio.data.models.dto.Lookup
import sa.talviro.ids.R

class FavoriteEventViewHolder(
    itemView: View,
    listItemClickListener: IndexedConsumer<Event>,
    private val mContext: Context,
    private val favoriteListener: OnItemBoundListener<Event>?,
    private val showFavoriteButton: Boolean,
    private val showFavoriteWhenExpired: Boolean,
    private val onSharedClick: (Event) -> Unit

) : BaseViewHolder<Event>(itemView, listItemClickListener) {
    /**
     * A copy is kept because the constructor parameter is not a property, and card clicks need it
     * after construction.
     */
    private val itemClickListener: IndexedConsumer<Event> = listItemClickListener
    private val cardContainer = itemView.findViewById<ConstraintLayout>(R.id.constraintCardContainer)
    private val paddingBottomView = itemView.findViewById<View>(R.id.viewLastItem)

    /**
     * Listeners are reassigned on every bind, so a recycled holder never reports the item it
     * showed before.
     */
    override fun bind(item: Event) {
        bindImage(item.image)
        bindEventName(item.name)
        bindFavoriteButton(item.isGoingTo, item)
        bindCity(item.city, item.address)
        bindStartDate(item,item.isEventCancelled)
        bindEventStatus(item)
        bindDistance(item.distance, item.distanceUnit)
        updateInteractionState(item.isEmptyItem)
        // Both dates use the same pattern: day, full month name and year, then a comma and a
        // 12-hour time with an AM/PM marker.
        bindEventTime(
            item.isEventComingSoon,
            item.getFormattedDate(
                item.startDate,
                "d MMMM yyyy ,hh:mm a",
                Locale.getDefault(),
                mContext
            ),
            item.getFormattedDate(
                item.endDate,
                "d MMMM yyyy ,hh:mm a",
                Locale.getDefault(),
                mContext
            )
        )
        bindType(item.category)
        // This must run after bindFavoriteButton. That step only picks the icon, and this one
        // decides whether the button is visible at all.
        updateFavoriteButton(
            item.isEventCancelled,
            item.isEventExpired,
            item.isGoingTo,
        )
        cardContainer.setOnClickListener {
            notifyItemClicked(item)
        }
        bindRating(item)
        bindShareButton(item)
    }

    private fun notifyItemClicked(event: Event) {
        // The position is read when the click happens, not captured at bind time.
        itemClickListener.accept(event, position)
    }

    private fun bindShareButton(item: Event) {
        val imgEventShare = itemView.findViewById<ImageView>(R.id.imgEventShare)
        imgEventShare.setOnClickListener {
            onSharedClick(item)
        }
    }

    private fun bindEventStatus(item: Event) {
        val tvStatus = itemView.findViewById<AppCompatTextView>(R.id.txtEventStatus)
        val txtEventTime = itemView.findViewById<AppCompatTextView>(R.id.txtDate)
        val imageView = itemView.findViewById<AppCompatImageView>(R.id.imgEventTime)
        with(item) {
            // The first matching branch wins. An active event, or one with no eventMode, shows no
            // label even if it is also expired or cancelled. Coming soon outranks expired, and
            // expired outranks cancelled, so an event that is both expired and cancelled shows the
            // expired text.
            when {
                isEventActive || item.eventMode == null -> {
                    tvStatus?.visibility = View.GONE
                }

                isEventComingSoon -> {
                    tvStatus?.text = mContext.getString(R.string.comingSoon)
                    tvStatus?.visibility = View.VISIBLE
                }

                isEventInitialAnnouncement -> {
                    tvStatus?.visibility = View.VISIBLE
                    tvStatus?.text = mContext.getString(R.string.initialAnnouncement)
                }

                isEventExpired -> {
                    tvStatus?.visibility = View.VISIBLE
                    tvStatus?.text = mContext.getString(R.string.event_expired)

                }

                isEventCancelled -> {
                    tvStatus?.visibility = View.VISIBLE
                    tvStatus?.text = mContext.getString(R.string.eventCanceled)
                }

                else -> {
                    tvStatus?.visibility = View.GONE
                }
            }
        }
    }

    private fun bindEventName(eventName: String?) {
        val tvEventName = itemView.findViewById<AppCompatTextView>(R.id.txtEventName)
        tvEventName?.text = ifEmpty(eventName, "-")
    }

    /**
     * Both branches set every property, so a recycled holder never keeps the previous row's
     * clickability or card visibility.
     */
    private fun updateInteractionState(isEmptyItem: Boolean) {
        if (isEmptyItem) {
            itemView.isClickable = false
            itemView.isFocusable = false
            paddingBottomView.makeVisible()
            cardContainer.gone()
        } else {
            itemView.isClickable = true
            itemView.isFocusable = true
            paddingBottomView.gone()
            cardContainer.makeVisible()
        }
    }

    private fun bindRating(itemData: Event) {
        val ratingEvent = itemView.findViewById<RatingBar>(R.id.ratingEvent)
        if (itemData.showRating()) {
            ratingEvent.show()
            // When a rating should be shown but rate is null, the bar shows zero stars.
            ratingEvent.rating = itemData.rate?.toFloat() ?: 0f
        } else {
            ratingEvent.hide(true)
        }
    }

    private fun updateFavoriteButton(
        isEventCancelled: Boolean,
        isEventExpired: Boolean,
        favoriteState: Boolean?
    ) {
        val favoriteButton = itemView.findViewById<ImageView>(R.id.imgBtnFavorite)
        // Non-favorite cancelled or expired events hide the button when configured to
        if (favoriteState == true) {
            favoriteButton.show()
        } else if ((isEventCancelled && showFavoriteButton) || (isEventExpired && !showFavoriteWhenExpired)) {
            favoriteButton.hide()
        } else {
            favoriteButton.show()
        }
    }

    private fun bindType(type: Lookup?) {
        val txtType = itemView.findViewById<TextView>(R.id.txtType)
        // A null type or null title leaves the text null, because let never runs.
        txtType?.text = type?.title?.let { ifEmpty(it, "-") }
        if (type?.backgroundColor.isNullOrEmpty()) {
            txtType.setTextColor(ResourcesCompat.getColor(mContext.resources, R.color.purble, null))
        } else {
            // The colour is stored without the leading '#', so "FF8800" becomes "#FF8800".
            // Color.parseColor throws IllegalArgumentException when the result is not a valid
            // colour string.
            txtType.setTextColor(Color.parseColor("#" + type?.backgroundColor))
        }
    }

    private fun bindDistance(distance: Double?, distanceUnit: Int?) {
        val tvDistance = itemView.findViewById<TextView>(R.id.txtDistance)
        // Zero is treated like a missing distance, so 0.0 hides the view instead of showing a zero
        // distance.
        if (distance != null && distance != 0.0) {
            tvDistance?.let {
                ViewHelper.showDistance(
                    distance,
                    distanceUnit,
                    it,
                    null,
                    itemView.context,
                )
            }
        } else {
            tvDistance?.hide(true)
        }
    }


    private fun bindStartDate(item: Event, isEventCancelled: Boolean) {
        val txtDate = itemView.findViewById<TextView>(R.id.txtDate)
        val day = itemView.findViewById<TextView>(R.id.txtDay)
        val month = itemView.findViewById<TextView>(R.id.txtMonth)
        val year = itemView.findViewById<TextView>(R.id.txtYear)

        // If startDateParts returns null, all three fields are cleared to null text.
        val startDate = item.startDateParts()
        day?.text = startDate?.day
        month?.text = startDate?.month
        year?.text = startDate?.year
    }


    private fun bindEventTime(isComingSoon: Boolean, startDate: String?, endDate: String?) {
        val txtDate = itemView.findViewById<TextView>(R.id.txtDate)
        txtDate.visibility = View.VISIBLE
        // With both dates the text is a range. With only a start date it is a "from" text. With no
        // start date the view is hidden, even if an end date exists.
        if (startDate != null && endDate != null) {
            txtDate.text = mContext.getString(R.string.txt_time_from, startDate, endDate)
        } else if (startDate != null) {
            txtDate.text = mContext.getString(R.string.date_start_from, startDate)
        } else {
            txtDate.visibility = View.GONE
        }

        // Coming-soon events always end with "-", replacing any range already written. The text is
        // set even when the view was hidden just above.
        if (isComingSoon) {
            txtDate.text = "-"
        }
    }

    private fun bindCity(city: String?, address: String?) {
        val txtCity = itemView.findViewById<TextView>(R.id.txtCity)
        // If both are empty this shows "-". If only one of them is empty, the other shows alone.
        // Otherwise the address and city are combined through the string resource.
        if (city.isNullOrEmpty() && address.isNullOrEmpty()) {
            txtCity.text = ifEmpty(city, "-")
        } else if (address.isNullOrEmpty()) {
            txtCity.text = city
        } else if (city.isNullOrEmpty()) {
            txtCity.text = address
        } else {
            txtCity.text = mContext.getString(R.string.txt_address_city, address, city)
        }
    }

    private fun bindImage(image: String?) {
        // The default event drawable is passed along with the URL, for rows whose image is missing
        // or cannot be loaded.
        val imgEvent = itemView.findViewById<ImageView>(R.id.imgEventImage)
        imgEvent?.let {
            ViewHelper.loadImageNoFade(
                itemView.context,
                image,
                R.drawable.ic_default_large_event_image,
                it,
            )
        }
    }

    private fun bindFavoriteButton(
        isFavorite: Boolean?,
        event: Event,
    ) {
        val favoriteButton = itemView.findViewById<ImageView>(R.id.imgBtnFavorite)


        // Both null and false give the outline icon.
        if (isFavorite == true) favoriteButton?.setImageResource(R.drawable.ic_heart)
        else favoriteButton?.setImageResource(R.drawable.ic_favorite)

        // The holder never toggles the icon itself. The listener receives the event and position
        // and must trigger a rebind to show a new state. If no listener is set, the tap does
        // nothing.
        favoriteButton?.setOnClickListener {
            favoriteListener?.onItemBound(event,position)
        }
    }
}
