/*
 * Background job queued after a language change to send the user's current notification data to
 * the server. onCreate injects the repository before any work can run. onHandleWork then sends an
 * update holding only the device token for a logged-in user, and otherwise an add-user request
 * with the full profile. Success or failure both dispose the subscription and stop the service.
 */
package sa.lornelio.ui.settings.update_user_notification

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import app.util.IntentHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import sa.lornelio.data.models.dto.AddUserRequest
import sa.lornelio.data.models.notification3.UpdateUserNotificationRequest
import sa.talviro.ids.EnjoyApplication

class UpdateUserNotificationService : JobIntentService() {

    companion object Starter {
        fun start(context: Context) {
            // JobIntentService needs the same job id, here 101, for every enqueue of this class.
            enqueueWork(context, UpdateUserNotificationService::class.java, 101,
                    Intent(context, UpdateUserNotificationService::class.java))
        }
    }

    private val compositeDisposable = CompositeDisposable()
    lateinit var updateUserNotificationRepository: UpdateUserNotificationRepository

    override fun onCreate() {
        super.onCreate()

        (application as EnjoyApplication).appComponent
                .getUpdateUserNotificationFactory()
                .createBuilder()
                .inject(this)
    }

    /**
     * Returns once the subscription is made, and the request runs on the io scheduler with its
     * result delivered on the main thread.
     */
    override fun onHandleWork(intent: Intent) {
        sendUpdateRequest()
    }

    private fun buildAddUserRequest(): AddUserRequest {
        return AddUserRequest(
                updateUserNotificationRepository.getUserEmail(),
                updateUserNotificationRepository.getUserCity(),
                updateUserNotificationRepository.getDeviceToken(),
                IntentHelper.getDefaultCode(this),
                updateUserNotificationRepository.getSavedTags()
        )
    }

    private fun buildUpdateRequest(): UpdateUserNotificationRequest {
        val request = UpdateUserNotificationRequest()
        request.deviceToken = updateUserNotificationRepository.getDeviceToken()
        return request
    }

    private fun sendUpdateRequest() {
        // Both branches use the tag "UPDATE_NOTIFICATION", and the repository adds a timestamp to
        // it.
        if (updateUserNotificationRepository.isLoggedIn()) {
            compositeDisposable.add(updateUserNotificationRepository
                .updateUserNotification(buildUpdateRequest(), "UPDATE_NOTIFICATION")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ finish() }, { e -> handleError(e) })
            )
        } else {
            compositeDisposable.add(updateUserNotificationRepository
                .addUserNotification(buildAddUserRequest(), "UPDATE_NOTIFICATION")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ finish() }, { e -> handleError(e) })
            )
        }
    }

    private fun finish() {
        disposeAndStop()
    }

    private fun disposeAndStop() {
        // After dispose, this CompositeDisposable disposes anything added to it later, so each
        // instance handles one request.
        compositeDisposable.dispose()
        stopSelf()
    }

    private fun handleError(e: Throwable) {
        disposeAndStop()
        // The error is only printed, and the service stops without retrying.
        e.printStackTrace()
    }
}
