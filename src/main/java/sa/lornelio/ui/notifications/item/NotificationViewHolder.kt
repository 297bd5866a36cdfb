/*
 * Binds one Notification into a list row. bind sets the click handler on the inner container, then
 * fills the date, title, message, icon, read indicator, arrow and placeholder state. Blank text
 * falls back to "-". Read items overwrite the row background with plain white, so the background
 * captured at construction is restored for unread items and a recycled holder can switch back.
 */
package sa.lornelio.ui.notifications.item

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.BaseViewHolder
import app.base.IndexedConsumer
import app.onboarding.ViewHelper
import app.util.DateUtils
import app.util.getColorCompat
import app.util.gone
import app.util.ifEmpty
import app.util.makeVisible
import app.util.setVisibilityState
import sa.lornelio.data.models.notification2.Notification
import sa.talviro.ids.R
import java.util.Date
import java.util.Locale

class NotificationViewHolder(
    itemView: View,
    private val listItemClickListener: IndexedConsumer<Notification>,
    private val context: Context
) : BaseViewHolder<Notification>(itemView, listItemClickListener) {

    private val placeHolderView: View = itemView.findViewById(R.id.viewNotificationPlaceHolder)
    private val containerView: ConstraintLayout =
        itemView.findViewById(R.id.constraintNotificationContainer)
    /**
     * Kept as constant state so each unread bind gets a fresh drawable from newDrawable rather
     * than reusing one instance.
     */
    private val defaultBackgroundState = itemView.background?.constantState

    override fun bind(item: Notification) {
        // The listener sits on the container, which is hidden for placeholder rows, so a
        // placeholder never dispatches a click.
        containerView.setOnClickListener {
            dispatchItemClick(item)
        }
        setDate(item.notificationDate)
        setTitle(item.title)
        setMessage(item.message)
        loadIcon(item.iconUrl, item.notificationType)
        setIndicator(item.isRead)
        setArrowVisible(item.notificationType)
        setEmptyState(item.isEmptyItem)
    }

    private fun dispatchItemClick(item: Notification) {
        // adapterPosition is read when the click happens, so the index matches the row's position
        // at that moment, not at bind time.
        listItemClickListener.accept(item, adapterPosition)
    }

    private fun setMessage(message: String?) {
        itemView.findViewById<AppCompatTextView>(R.id.tvNotificationMessage).text =
            ifEmpty(message, "-")
    }

    private fun setTitle(title: String?) {
        itemView.findViewById<AppCompatTextView>(R.id.tvNotificationTitle).text = ifEmpty(title, "-")
    }

    private fun setDate(notificationDate: String?) {
        itemView.findViewById<AppCompatTextView>(R.id.tvDate).text =
            ifEmpty(formatDate(notificationDate), "-")
    }

    /**
     * Both branches set every flag and both views, so a recycled holder never keeps the previous
     * item's state.
     */
    private fun setEmptyState(isEmptyItem: Boolean) {
        if (isEmptyItem) {
            itemView.isClickable = false
            itemView.isFocusable = false
            makeVisible(placeHolderView)
            gone(containerView)
        } else {
            itemView.isClickable = true
            itemView.isFocusable = true
            gone(placeHolderView)
            makeVisible(containerView)
        }
    }

    private fun setArrowVisible(notificationType: Int?) {
        // Any type other than 0 shows the arrow, including a null type.
        itemView.findViewById<View>(R.id.ivArrow).setVisibilityState(
            notificationType != 0
        )
    }

    private fun setIndicator(isRead: Boolean?) {
        // A null isRead is treated as unread and shows the indicator.
        if (isRead == true) {
            itemView.setBackgroundColor(context.getColorCompat(R.color.white))
            itemView.findViewById<ImageView>(R.id.ivIndicator).visibility = View.GONE
        } else {
            itemView.background = defaultBackgroundState?.newDrawable()
            itemView.findViewById<ImageView>(R.id.ivIndicator).visibility = View.VISIBLE
        }
    }

    private fun loadIcon(iconUrl: String?, notificationType: Int?) {
        itemView.findViewById<ImageView>(R.id.ivNotificationIcon)?.let {
            ViewHelper.loadNotificationIcon(
                itemView.context,
                iconUrl,
                notificationType,
                R.drawable.ic_default_map_event_image,
                it
            )
        }
    }

    // Today's entries show the local time, yesterday's a label, older ones the full date.
    private fun formatDate(dateString: String?): String? {
        if (dateString.isNullOrEmpty()) return null
        val date = DateUtils.parseDate("yyyy-MM-dd'T'HH:mm:ss", dateString)
        // A failed parse returns null here, and setDate then shows "-".
        val dayDifference = DateUtils.daysBetween(date ?: return null, Date())
        // Example: a date on the current day gives 0 and shows the today string filled with the
        // converted local time. One day back gives the yesterday label. A difference of 5 falls to
        // the "d MMM. yyyy" pattern.
        return when (dayDifference) {
            0L -> {
                val todayString = String.format(
                    Locale.ENGLISH,
                    context.getString(R.string.today),
                    DateUtils.convertServerToLocal(dateString)
                )
                todayString
            }
            1L -> context.getString(R.string.yesterday)
            else -> DateUtils.formatDate(date, "d MMM. yyyy")
        }
    }
}
