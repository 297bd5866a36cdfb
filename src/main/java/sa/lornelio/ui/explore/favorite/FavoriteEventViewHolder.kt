/*
 * Fills one favorite-event row from an Event and routes its taps back to the owning list. bind is
 * the only entry point: it runs the private bind helpers in turn, each reading fields of the same
 * Event and writing into views found at construction or looked up per call. Row taps go to the
 * item listener, the heart icon to the optional long-click listener and the share icon to the
 * optional share callback. Holders are recycled, so the helpers set the hidden state as well as
 * the shown state, and no value from a previous event survives.
 */
package sa.lornelio.ui.explore.favorite

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import app.base.BaseViewHolder
import app.base.IndexedConsumer
import app.base.OnItemBoundListener
import app.util.hide
import app.util.ifEmpty
import app.util.show
import app.onboarding.ViewHelper
import com.squareup.picasso.Picasso
import sa.lornelio.data.models.dto.Event
import sa.lornelio.data.models.dto.Lookup
import sa.talviro.ids.R
import java.util.Locale

class FavoriteEventViewHolder(
        itemView: View,
        private val itemClickListener: IndexedConsumer<in Event>,
        private val longClickListener: OnItemBoundListener<in Event>?,
        private val shareClickListener: ((Event) -> Unit)?
) : BaseViewHolder<Event>(itemView, itemClickListener) {

    private val eventImage: ImageView = itemView.findViewById(R.id.imgEventImage)
    private val nameText: TextView = itemView.findViewById(R.id.txtEventName)
    private val dateText: TextView = itemView.findViewById(R.id.txtDate)
    private val statusText: TextView = itemView.findViewById(R.id.txtEventStatus)
    /**
     * Declared nullable so a layout without this view still binds; every use is a safe call, which
     * leaves the heart icon and its click unset in that case.
     */
    private val favoriteButton: AppCompatImageView? = itemView.findViewById(R.id.imgBtnFavorite)
    private val dayText: TextView = itemView.findViewById(R.id.txtDay)
    private val monthText: TextView = itemView.findViewById(R.id.txtMonth)
    private val yearText: TextView = itemView.findViewById(R.id.txtYear)
    private val typeText: TextView = itemView.findViewById(R.id.txtType)

    override fun bind(itemData: Event) {
        val context = itemView.context

        val blankInput = context.getString(R.string.emptyString)

        bindType(itemData.category)
        // A null or blank URL first cancels any pending Picasso load into this recycled ImageView,
        // so an earlier event's image cannot arrive later and replace the default drawable.
        if (itemData.image.isNullOrBlank()) {
            Picasso.get().cancelRequest(eventImage)
            eventImage.setImageResource(R.drawable.ic_default_large_event_image)
        } else {
            val requestCreator = Picasso.get().load(itemData.image)
            // The same default drawable is shown while loading and on error, and fit with
            // centerCrop scales the image to the view's measured size.
            requestCreator.placeholder(R.drawable.ic_default_large_event_image)
            requestCreator.error(R.drawable.ic_default_large_event_image)
            requestCreator.fit()
            requestCreator.centerCrop()
            requestCreator.into(eventImage)
        }

        nameText.text = itemData.name.ifEmpty(blankInput)

        bindCity(itemData.city, itemData.address)

        // Both ends use the same pattern and the device locale, so an event starting and ending at
        // the same displayed minute yields equal strings, which bindTimeRange shows once.
        bindTimeRange(itemData.getFormattedDate(itemData.startDate, "d MMMM yyyy ,hh:mm a", Locale.getDefault(), itemView.context),
                itemData.getFormattedDate(itemData.endDate, "d MMMM yyyy ,hh:mm a", Locale.getDefault(), itemView.context))

        bindStatus(itemData)

        bindDates(itemData)
        bindRating(itemData)
        bindFavorite(itemData.isGoingTo, itemData)

        // Listeners are reassigned on every bind so their closures capture the Event now shown,
        // not the one this holder displayed before.
        itemView.setOnClickListener {

            notifyItemClick(itemData)
        }
        bindShareClick(itemData)
        bindDistance(itemData.distance, itemData.distanceUnit)
    }

    private fun bindRating(event: Event) {
        val ratingEvent = itemView.findViewById<RatingBar>(R.id.ratingEvent)
        if (event.showRating()) {
            show(ratingEvent)
            // A null rate is shown as zero stars.
            ratingEvent.setRating(event.rate?.toFloat() ?: 0f)
        } else {
            hide(ratingEvent, true)
        }
    }

    private fun notifyItemClick(itemData: Event) {
        itemClickListener.accept(itemData, index)
    }

    private fun bindShareClick(itemData: Event) {
        itemView.findViewById<ImageView>(R.id.imgEventShare).setOnClickListener {

            // With no share callback the tap does nothing, though the listener is still attached.
            shareClickListener?.invoke(itemData)
        }
    }

    private fun bindStatus(itemData: Event) {
        // A label appears only for an inactive event whose eventMode is set; when more than one
        // check holds, the earlier branch decides the text.
        if (!itemData.isEventActive() && itemData.eventMode != null) {
            statusText.visibility = View.VISIBLE
            when {
                itemData.isEventComingSoon() -> statusText.text = itemView.context.getString(R.string.comingSoon)
                itemData.isEventInitialAnnouncement() -> statusText.text = itemView.context.getString(R.string.initialAnnouncement)
                itemData.isEventCancelled() -> statusText.text = itemView.context.getString(R.string.cancelled)
                itemData.isEventExpired() -> {
                    statusText.visibility = View.VISIBLE

                    statusText.text = itemView.context.getString(R.string.event_expired)
                }
                itemData.isEventCancelled() -> {
                    statusText.visibility = View.VISIBLE

                    statusText.text = itemView.context.getString(R.string.eventCanceled)
                }
                else -> statusText.visibility = View.GONE
            }
        } else {
            statusText.visibility = View.GONE
        }
    }

    private fun bindCity(city: String?, address: String?) {
        val cityText = itemView.findViewById<TextView>(R.id.txtCity)
        if (!city.isNullOrEmpty() || !address.isNullOrEmpty()) {
            // With an address and a city, both are shown formatted. Otherwise the one present is
            // shown alone.
            cityText.text = address.takeIf { !it.isNullOrEmpty() }?.let { address ->
                if (city.isNullOrEmpty()) address
                else itemView.context.getString(R.string.txt_address_city, address, city)
            } ?: city
        } else cityText.text = city.ifEmpty("-")
    }

    private fun bindDates(itemData: Event) {
        val startDate = itemData.startDateParts()
        // A null result from startDateParts clears all three fields.
        dayText.text = startDate?.day
        monthText.text = startDate?.month
        yearText.text = startDate?.year
    }
    private fun bindFavorite(isFav: Boolean?, itemData: Event) {
        if (isFav == true) {
            favoriteButton?.setImageResource(R.drawable.ic_heart)
        } else {
            favoriteButton?.setImageResource(R.drawable.ic_favorite)
        }
        favoriteButton?.setOnClickListener {
            // A heart tap is sent to onItemAction of the long-click listener with the holder's
            // index, and is ignored when that listener is null.
            longClickListener?.onItemAction(itemData, index)
        }

    }

    private fun bindType(type: Lookup?) {
        // With no type the title text is cleared.
        typeText.text = type?.title?.ifEmpty("-")
        // A missing color falls back to the purble resource; otherwise the stored value is read as
        // hex digits without '#', so 'FF5722' is parsed as '#FF5722'.
        if (type?.backgroundColor.isNullOrEmpty()) {
            typeText.setTextColor(ResourcesCompat.getColor(itemView.context.resources, R.color.purble, null))
        } else {
            typeText.setTextColor(Color.parseColor("#" + type?.backgroundColor))
        }
    }

    private fun bindTimeRange(startDate: String?, endDate: String?) {
        dateText.visibility = View.VISIBLE
        // Equal strings (ignoring case) show once, and different ones fill the txt_time_from
        // template. A start alone is shown by itself, and without a start the line is hidden even
        // when an end exists.
        if (startDate != null && endDate != null) {
            if (startDate.equals(endDate, true)) {
                dateText.text = startDate
            } else
                dateText.text = itemView.context.getString(R.string.txt_time_from, startDate, endDate)
        } else if (startDate != null) dateText.text = startDate
        else dateText.visibility = View.GONE
    }

    private fun bindDistance(distance: Double?, distanceUnit: Int?) {
        val txtDistance = itemView.findViewById<TextView>(R.id.txtDistance)
        // A null distance and an exactly zero distance both hide the label.
        if (distance != null && distance != 0.0) {
            // The sixth argument keeps its default value
            ViewHelper.showDistance(distance, distanceUnit, txtDistance, null, itemView.context)
        } else {
            hide(txtDistance, true)
        }
    }
}
