/*
 * Receives Firebase Cloud Messaging pushes and turns each one with a non-empty data payload into a
 * NotificationDataObject, which NotificationHelper displays. onCreate runs injection through the
 * application component before any message callback. onNewToken hands each refreshed token to
 * RemoveDeviceTokenService. The CompositeDisposable is cleared in onDestroy.
 */
package sa.lornelio.hms

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import app.presenter.NotificationHelper

import sa.lornelio.data.models.notification.NotificationDataObject
import sa.lornelio.push_notifications.remove_token.RemoveDeviceTokenService
import sa.talviro.ids.EnjoyApplication

class EnjoyFirebaseMessagingService : FirebaseMessagingService() {

    private val disposables = io.reactivex.disposables.CompositeDisposable()

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        // Messages whose data map is empty are ignored, so nothing is built from any other message
        // fields.
        remoteMessage.data.let { if (it.isNotEmpty()) { showNotification(remoteMessage)}}
    }

    fun injectDependencies() {
        // The cast throws ClassCastException if the running application is not an
        // EnjoyApplication.
        val applicationComponent = (applicationContext as EnjoyApplication).appComponent
        applicationComponent.getHmsFactory().getInjector().inject(this)
    }

    override fun onCreate() {
        super.onCreate()
        injectDependencies()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    private fun showNotification(remoteMessage: RemoteMessage) {

        this.let {
            NotificationHelper.showNotification(
                it,
                buildNotification(remoteMessage.data)
            )
        }
    }

    private fun buildNotification(
        notificationData: MutableMap<String,String>
    ): NotificationDataObject {

        return NotificationDataObject().also {
            it.title = notificationData["Title"]
            it.message = notificationData["Message"]

            // A missing or non-numeric Type gives null instead of throwing; for example "3"
            // becomes 3 and "abc" becomes null.
            it.type = notificationData["Type"]?.let { it.toIntOrNull() }

            it.eventId = notificationData["ContentId"]
            it.bookletUrl = notificationData["BookletUrl"]
        }
    }

    override fun onNewToken(token: String) {
        RemoveDeviceTokenService.start(applicationContext,token)
    }

    companion object
}
