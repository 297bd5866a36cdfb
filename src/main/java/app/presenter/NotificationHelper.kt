/*
 * Posts a notification from a NotificationDataObject: it picks where a tap leads, builds the
 * notification, makes sure its channel exists on Android O and later, posts it, then sends
 * NOTIFICATION_UPDATE_FILTER as a local broadcast for in-app receivers. The notification type
 * picks both the channel and the tap target.
 */
package app.presenter

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.os.bundleOf
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavDeepLinkBuilder
import app.util.IntentHelper
import app.util.getColorCompat
import sa.lornelio.data.models.notification.NotificationDataObject
import sa.lornelio.ui.main.MainActivity
import sa.talviro.ids.R

object NotificationHelper {
    fun showNotification(context: Context, notificationDataObject: NotificationDataObject) {
        val contentIntent =
            buildContentIntent(context, notificationDataObject.type, notificationDataObject.eventId, notificationDataObject.bookletUrl)
        val defaultSound: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // The channel id is the type's string form, e.g. type 1 posts to channel "1"; the channel
        // created below uses that same string.
        val builder = NotificationCompat.Builder(context, notificationDataObject.type.toString())
        with(builder) {
            setSmallIcon(R.drawable.ic_logo)
            setContentTitle(notificationDataObject.title)
            setContentText(notificationDataObject.message)
            setAutoCancel(true)
            setColor(context.getColorCompat(R.color.colorPrimary))
            setSound(defaultSound)
            setContentIntent(contentIntent)
        }
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // If android O or higher version we create a notification channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // type 1 is an event, type 3 a booklet
            val channelName = when (notificationDataObject.type) {
                1 -> context.getString(R.string.channel_events_name)
                3 -> context.getString(R.string.channel_booklet_name)
                else -> context.getString(R.string.channel_broadcast_name)
            }
            // Runs before notify on every call, since on O and later a notification posted to a
            // channel that does not exist is not shown; creating an existing id again adds no
            // duplicate channel.
            createChannel(manager, channelName, notificationDataObject.type.toString())
        }
        // The id is the event id as an Int, else 0, so a later notification with the same event
        // id, or any two without one, replace each other.
        manager.notify(notificationDataObject.eventId?.toInt() ?: 0, builder.build())
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("NOTIFICATION_UPDATE_FILTER"))
    }

    private fun buildContentIntent(
        context: Context,
        notificationType: Int?,
        eventId: String?,
        bookletUrl: String?,
    ): PendingIntent {
        return when {
            // Reached only when both type and id match; a type-1 notification without an event id
            // falls through to the MainActivity branch.
            notificationType == 1 && eventId != null -> NavDeepLinkBuilder(context)
                .apply {
                    setGraph(R.navigation.app_nav)
                    setDestination(R.id.event_details_nav_graph)
                    // The destination receives eventId as a Long argument.
                    setArguments(bundleOf("eventId" to eventId.toLong()))
                }.createPendingIntent()

            notificationType == 3 && bookletUrl != null -> IntentHelper.createViewIntent(
                bookletUrl
            ).apply { addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP) }
                .let { actionIntent -> PendingIntent.getActivity(context, 0, actionIntent, PendingIntent.FLAG_ONE_SHOT) }

            else -> Intent(context, MainActivity::class.java)
                .apply { addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP) }
                .let { actionIntent -> PendingIntent.getActivity(context, 0, actionIntent, PendingIntent.FLAG_ONE_SHOT) }
        }
    }

    fun createChannel(
        notificationManager: NotificationManager,
        channelName: String,
        channelID: String
    ) {
        val notificationChannel = NotificationChannel(
            channelID, channelName, NotificationManager.IMPORTANCE_DEFAULT
        )
        notificationManager.createNotificationChannel(notificationChannel)
    }

    /**
     * Clears every notification this app has posted, whatever its id or channel.
     */
    fun cancelAllNotifications(context: Context) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancelAll()
    }

}
