/*
 * Creates MobileVerificationViewModel instances around an injected repository, which must be set
 * before create runs; attach hands this factory to a callback taken from the application's
 * component.
 */
package sa.lornelio.ui.mobile_verification

import android.content.Context
import androidx.lifecycle.ViewModel
import app.base.ContextInitializer
import javax.inject.Inject
import sa.talviro.ids.EnjoyApplication

class MobileVerificationViewModelFactory(context: Context) : ContextInitializer(context) {
    @Inject
    lateinit var mMobileVerificationRepository: MobileVerificationRepository
    private val context: Context = context

    override fun attach(context: Context) {
        (context.applicationContext as EnjoyApplication).appComponent.getMobileVerificationFactory().callback.onVerificationResult(this)
    }

    /**
     * Ignores modelClass, always builds a MobileVerificationViewModel and casts it unchecked to T.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return MobileVerificationViewModel(context, mMobileVerificationRepository) as T
    }

}
