/*
 * Shows a horizontal slider of Event cards without wrap-around, since infinite scroll is turned
 * off in init. onCreateViewHolder inflates one item layout per holder and hands it the adapter's
 * context and click consumer. onBindViewHolder looks up the event by position and passes it to the
 * holder's bind, which fills every child view from that one event. The category's colour string
 * drives both the category text colour and the side indicator, and dark_purple is used when it is
 * null or empty. Tapping a card passes the event and the holder's current position to the
 * consumer.
 */
package sa.lornelio.ui.map.events

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.base.IndexedConsumer
import app.util.DateUtils
import app.util.hide
import app.util.ifEmpty
import app.onboarding.ViewHelper
import com.squareup.picasso.Picasso
import androidx.core.content.res.ResourcesCompat
import sa.lornelio.data.models.dto.Event
import sa.lornelio.utils.uiutils.customViews.slider.SliderAdapter
import sa.talviro.ids.R

/**
 * The two constructor arguments are copied into private fields in init, so every holder created
 * later shares the same context and the same consumer.
 */
internal class MapEventsAdapter(mContext: Context, mAdapterMapEventsInteraction: IndexedConsumer<Event>) :
    SliderAdapter<Event, MapEventsAdapter.MapEventViewHolder>() {

    private val context: Context
    private val eventInteraction: IndexedConsumer<Event>

    init {
        context = mContext
        eventInteraction = mAdapterMapEventsInteraction
        // This is set once, at construction, before the slider binds any page.
        setInfiniteScroll(false)
    }

    override fun onBindViewHolder(viewHolderMapEventListing: MapEventViewHolder, i: Int) {
        viewHolderMapEventListing.bind(getItem(i))
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MapEventViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_map_event_item, viewGroup, false)
        return MapEventViewHolder(view, context, eventInteraction)
    }

    /**
     * Child views are looked up once in init, so each bind only assigns values and does no further
     * findViewById calls.
     */
    inner class MapEventViewHolder(itemView: View, mContext: Context, mMapEventItemInteractionListener:
    IndexedConsumer<Event>) : SliderAdapter<Event, MapEventViewHolder>.SliderViewHolder<Event>(itemView) {

        private val context: Context
        private val categoryText: TextView
        private val imageView: ImageView
        private val titleText: TextView
        private val startTimeText: TextView
        private val locationText: TextView
        private val colorIndicator: View
        private val distanceText: TextView
        private val eventInteraction: IndexedConsumer<Event>

        init {
            context = mContext
            eventInteraction = mMapEventItemInteractionListener
            categoryText = itemView.findViewById(R.id.txtCategory)
            imageView = itemView.findViewById(R.id.ivEventImage)
            titleText = itemView.findViewById(R.id.tvEventTitle)
            startTimeText = itemView.findViewById(R.id.txtEventStartTime)
            locationText = itemView.findViewById(R.id.txtEventLocation)
            colorIndicator = itemView.findViewById(R.id.viewEventColorIndicator)
            distanceText = itemView.findViewById(R.id.txtDistance)
        }

        /**
         * Calls run in a fixed order, and most of them overwrite their view each time, so a reused
         * holder does not keep the previous event's text, image, colours or click target. A null
         * category gives "-" as its label and dark_purple for both colour uses.
         */
        fun bind(event: Event) {
            showCategory(event.category?.title, event.category?.backgroundColor)
            loadImage(event.image)
            showTitle(event.name)
            showDates(event.isEventComingSoon, event)
            showDistance(event.distance, event.distanceUnit)
            showLocation(event.city, event.address)
            showColorIndicator(event.category?.backgroundColor)
            bindClickListener(event)
        }

        private fun loadImage(url: String?) {
            // A null or empty URL skips the request and shows the default drawable; any other URL
            // goes through the request with that same drawable.
            if (url.isNullOrEmpty()) {
                // Cancelling matters when a holder is reused: a load still pending for the
                // previous event could otherwise finish later and replace the default image.
                Picasso.get().cancelRequest(imageView)
                imageView.setImageResource(R.drawable.ic_default_map_event_image)
            } else {
                val request = Picasso.get().load(url)
                request.placeholder(R.drawable.ic_default_map_event_image)
                request.error(R.drawable.ic_default_map_event_image)
                // Picasso's centerCrop needs a target size, and fit() supplies it by waiting until
                // the ImageView has been measured.
                request.fit()
                request.centerCrop()
                request.into(imageView)
            }
        }

        private fun showTitle(s: String?) {
            // Only null becomes "-"; an empty name is shown as empty text.
            titleText.text = s?:"-"
        }

        private fun showDistance(distance: Double?, distanceUnit: Int?) {
            // Exactly 0.0 counts as missing, the same as null; for example, 0.0 hides the view,
            // and 1.5 goes to ViewHelper together with the unit code.
            if (distance == null|| distance == 0.0){
                hide(distanceText, true)
            } else {
                ViewHelper.showDistance(distance, distanceUnit,
                    distanceText, null, itemView.context)
            }
        }

        private fun bindClickListener(event: Event) {
            // The position is read when the click happens, not when bind runs, so it reflects
            // where the holder sits at that moment.
            itemView.setOnClickListener { eventInteraction.accept(event, adapterPosition) }
        }

        private fun showCategory(s: String?, backgroundColor: String?) {
            // The colour is stored without a leading '#', so for example "FF5733" becomes
            // "#FF5733" before parsing. Color.parseColor throws IllegalArgumentException for text
            // it cannot read.
            categoryText.text = s?:"-"
            if (backgroundColor.isNullOrEmpty())
                categoryText.setTextColor(
                    ResourcesCompat.getColor(
                        context.resources,
                        R.color.dark_purple,
                        null
                    )
                )
            else categoryText.setTextColor(Color.parseColor("#$backgroundColor"))
        }

        private fun showDates(comingSoon: Boolean, event: Event) {
            // Both dates are converted from the server format to "d MMMM yyyy" in the text view's
            // own locale and placed into the txt_date_from_to template. A null date is passed as
            // an empty string.
            startTimeText.text = context.getString(R.string.txt_date_from_to,
                DateUtils.convertServerToLocal(event.startDate.orEmpty(), localFormat = "d MMMM yyyy", locale = startTimeText.textLocale),
                DateUtils.convertServerToLocal(event.endDate.orEmpty(), localFormat = "d MMMM yyyy", locale = startTimeText.textLocale))
            // The formatted range is still computed, but a coming-soon event ends up showing only
            // "-".
            if (comingSoon) startTimeText.text = "-"
        }

        private fun showLocation(city: String?, address: String?) {
            // Four cases: if both are empty, the result comes from ifEmpty on city with "-"; only
            // the city; only the address; or both, given to txt_address_city with the address
            // first and the city second.
            if (city.isNullOrEmpty() && address.isNullOrEmpty())
                locationText.text = ifEmpty(city, "-")
            else if (address.isNullOrEmpty()) locationText.text = city
            else if (city.isNullOrEmpty()) locationText.text = address
            else locationText.text = context.getString(R.string.txt_address_city, address, city)
        }

        /**
         * Follows the same colour rule as showCategory, but applies it to the indicator's
         * background instead of to text colour.
         */
        private fun showColorIndicator(backgroundColor: String?) {
            if (backgroundColor.isNullOrEmpty())
                colorIndicator.setBackgroundColor(
                    ResourcesCompat.getColor(
                        context.resources,
                        R.color.dark_purple,
                        null
                    )
                )
            else colorIndicator.setBackgroundColor(Color.parseColor("#$backgroundColor"))
        }
    }
}
