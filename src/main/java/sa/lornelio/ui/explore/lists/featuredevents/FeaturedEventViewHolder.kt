/*
 * Fills one featured-event row from an Event, with bind as the single entry point calling one
 * private helper per view. Where a view can be hidden, its helper also resets its visibility, so a
 * recycled row does not keep views hidden for its previous item. Dates come from the Event's own
 * formatter in the default locale. Distance display is delegated to ViewHelper, and images load
 * through Picasso with one shared default drawable. Taps on the details button go to the adapter's
 * listener along with the row's current position.
 */
package sa.lornelio.ui.explore.lists.featuredevents

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.squareup.picasso.Picasso

import java.util.Locale

import app.base.BaseViewHolder
import app.base.IndexedConsumer
import app.onboarding.ViewHelper
import app.util.hide
import app.util.ifEmpty

import sa.lornelio.data.models.dto.Event
import sa.talviro.ids.R

class FeaturedEventViewHolder(itemView: View,onEventDetailsClicked: IndexedConsumer<in Event>):BaseViewHolder<Event>(itemView,onEventDetailsClicked) {

    private val detailsClickListener:IndexedConsumer<Event> = onEventDetailsClicked as IndexedConsumer<Event>

    /**
     * Views are looked up once when the holder is built and reused on every bind.
     */
    private val imageView = itemView.findViewById<ImageView>(R.id.imgFeatureEvent)
    private val titleView = itemView.findViewById<TextView>(R.id.txtFeatureEventTitle)
    init {
        itemView.findViewById<ImageView>(R.id.imgFeatureEventTime)
    }
    private val timeView = itemView.findViewById<TextView>(R.id.txtFeatureEventTime)
    private val timeGroup = itemView.findViewById<Group>(R.id.viewTimeGrp)
    private val locationView  = itemView.findViewById<TextView>(R.id.txtFeatureEventLocation)
    private val distanceView  = itemView.findViewById<TextView>(R.id.txtDistance)
    private val statusView = itemView.findViewById<TextView>(R.id.txtEventStatus)
    private val descriptionView  = itemView.findViewById<TextView>(R.id.txtFeatureEventBriefDescription)
    private val detailsButton  = itemView.findViewById<Button>(R.id.btnFeatureEventDetails)

    override fun bind(item: Event) {
        loadImage(item.image)
        bindTitle(item.name)
        // Start and end use the same pattern. Either result may be null, and bindTime uses that to
        // choose which time text to show.
        bindTime(item.isEventComingSoon, item.getFormattedDate(item.startDate, "d MMMM yyyy ,hh:mm a", Locale.getDefault(),itemView.context), item.getFormattedDate(item.endDate, "d MMMM yyyy ,hh:mm a", Locale.getDefault(),itemView.context))
        bindLocation(item.city, item.address)
        bindDescription(item.shortBrief)
        bindDetailsButton(item)
        bindStatus(item)
        bindDistance(item.distance, item.distanceUnit)
    }

    private fun bindDetailsButton(event:Event){
            // The listener is replaced on every bind, so a recycled row reports its new event.
            // adapterPosition is read at click time, not bind time, so it matches the row's
            // position when tapped.
            detailsButton.setOnClickListener{
                detailsClickListener.accept(event,adapterPosition)
            }
    }

    private fun bindTitle(title: String?){
        // A null title leaves the view with null text, because the safe call skips ifEmpty.
        titleView.text = title?.ifEmpty(itemView.context.getString(R.string.emptyString))
    }

    private fun bindTime(eventCommingSoon:Boolean, startDate: String?, endDate: String?){
        // The group is made visible first because the else branch below may have hidden it for the
        // item this holder showed before.
        timeGroup.visibility = View.VISIBLE
        // For example, with both dates present the text is txt_time_from with start then end. With
        // only a start it is date_start_from. With no start the whole group is hidden, even if an
        // end exists.
        if (startDate != null && endDate != null) {
            timeView.text = itemView.context.getString(R.string.txt_time_from,startDate,endDate)
        } else if(startDate!= null) {
                timeView.text = itemView.context.getString(R.string.date_start_from, startDate)
        } else {
            timeGroup.visibility = View.GONE
        }
        // Coming-soon events show "-" whatever their dates, overriding the text set above. The
        // group still stays hidden when there was no start date.
        if (eventCommingSoon) timeView.text="-"
    }

    private fun bindDistance(distance: Double?, distanceUnit: Int?) {
        // For example, 2.5 is passed with its unit to ViewHelper.showDistance, while 0.0 or null
        // hides the view.
        distance?.let {
            if (it != 0.0)
                ViewHelper.showDistance(distance, distanceUnit, distanceView,null ,itemView.context,  false,false)
            else distanceView.hide()
        } ?: distanceView.hide()
    }


    private fun bindLocation(city: String?, address: String?) {
        // For example, a city with no address shows just the city. An address with no city uses
        // txt_address_city with "-" in the city slot. When both are present, both slots are
        // filled.
        if (city == null && address == null) {
            locationView.text = city.ifEmpty("-")
        } else if(city != null && address == null) {
            locationView.text = "$city"
        }
                else {
                    locationView.text = itemView.context.getString(R.string.txt_address_city,address,city ?: "-")
        }
    }

    private fun bindDescription(description: String?) {
        descriptionView.text = description?.ifEmpty(itemView.context.getString(R.string.emptyString))
    }


    private fun bindStatus( feed: Event){
        // The badge appears only for inactive events that have a mode. Checks run in order, so an
        // event that is both coming soon and cancelled is labelled coming soon, and one matching
        // none of them hides the badge.
        if(!feed.isEventActive && feed.eventMode != null) {
            statusView.visibility = View.VISIBLE
            if (feed.isEventComingSoon) {
                statusView.text = itemView.context.getString(R.string.comingSoon)
            } else if (feed.isEventInitialAnnouncement) {
                statusView.text = itemView.context.getString(R.string.initialAnnouncement)
            } else if (feed.isEventCancelled) {
                statusView.text = itemView.context.getString(R.string.cancelled)
            } else if (feed.isEventExpired) {
                statusView.visibility = View.VISIBLE
                statusView.text = itemView.context.getString(R.string.event_expired)
            } else if (feed.isEventCancelled) {
                statusView.visibility = View.VISIBLE
                statusView.text = itemView.context.getString(R.string.eventCanceled)
            } else {
                statusView.visibility = View.GONE
            }
        } else statusView.visibility = View.GONE
    }


    private fun loadImage(image: String?) {
        // For a null or blank URL, the pending Picasso request for this view is cancelled first.
        // Otherwise a load started for an earlier item could finish later and replace the default
        // image.
        if (image.isNullOrBlank()) {
            Picasso.get().cancelRequest(imageView)
            imageView.setImageResource(R.drawable.ic_default_large_event_image)
        } else {
            // The same default drawable is the placeholder while loading and the fallback if the
            // load fails.
            Picasso.get()
                    .load(image)
                    .placeholder(R.drawable.ic_default_large_event_image)
                    .error(R.drawable.ic_default_large_event_image)
                    .into(imageView)
        }
    }
}
