/*
 * Removes a device's push token in the background, first through the remote API and then through
 * UserPresenter. start enqueues an intent that carries the token. onCreate injects both lateinit
 * repositories, which must happen before onHandleWork uses them. onHandleWork stores the token in
 * deviceToken and starts the chain: remote removal, then unregisterFcmToken, then finishService.
 * All subscriptions go into one CompositeDisposable, which finishService clears before it stops
 * the service.
 */
package sa.lornelio.push_notifications.remove_token

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import app.presenter.UserPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import sa.lornelio.data.models.device.RemoveTokenKeyRequest
import sa.talviro.ids.EnjoyApplication

class RemoveDeviceTokenService : JobIntentService() {

    lateinit var removeDeviceTokenRepository: RemoveDeviceTokenRepository

    lateinit var fcmRepository: UserPresenter
    private val compositeDisposable = CompositeDisposable()

    private var deviceToken: String? = null
    private fun removeDeviceToken(deviceToken: String?) {
        // Any emitted Resource, NoNetwork included, counts as success, and only an error reaches
        // onRemoveTokenError.
        compositeDisposable.add(removeDeviceTokenRepository.removeToken(buildRemoveTokenRequest(deviceToken), "REMOVE_NOTIFICATION_KEY")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { response -> onTokenRemoved() }, Consumer<Throwable> { e -> onRemoveTokenError(e)}))
    }

    /**
     * now remove fcm registration if device token is not empty
     */
    private fun onTokenRemoved() {
        if (!deviceToken.isNullOrBlank())
            unregisterFcmToken()
        else
            finishService()
    }

    /**
     * remove fcm token
     */
    private fun unregisterFcmToken() {
        // This check is needed because onRemoveTokenError calls here directly and skips the blank
        // check in onTokenRemoved.
        if (deviceToken.isNullOrBlank()) {
            finishService()
            return
        }
        compositeDisposable.add(fcmRepository.addTag(deviceToken!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action { finishService() }, Consumer<Throwable> { onServiceError(it) }))
    }

    private fun finishService() {
        compositeDisposable.clear()
        stopSelf()
    }

    override fun onHandleWork(intent: Intent) {
        // If the extra is absent the token is null. The remote request still goes out with a null
        // deviceToken, and the chain then finishes without the UserPresenter step.
        deviceToken = intent.getStringExtra("DEVICE_TOKEN")
        removeDeviceToken(deviceToken)
    }

    override fun onCreate() {
        super.onCreate()
        (application as EnjoyApplication).appComponent.getRemoveTokenFactory().create().inject(this)
    }

    private fun buildRemoveTokenRequest(deviceToken: String?): RemoveTokenKeyRequest {
        val removeTokenKeyRequest = RemoveTokenKeyRequest()
        removeTokenKeyRequest.deviceToken = deviceToken
        return removeTokenKeyRequest
    }

    /**
     * A failed remote removal still moves on to the UserPresenter step, so the error is only
     * logged.
     */
    private fun onRemoveTokenError(e: Throwable?) {
        e?.printStackTrace()
        unregisterFcmToken()
    }

    private fun onServiceError(e: Throwable) {
        finishService()
        e.printStackTrace()
    }

    companion object {

        fun start(context: Context, deviceToken: String) {
            val intent = Intent(context, RemoveDeviceTokenService::class.java)
            intent.putExtra("DEVICE_TOKEN", deviceToken)
            JobIntentService.enqueueWork(context, RemoveDeviceTokenService::class.java, 101, intent)
        }
    }
}
