/*
 * Builds CreateNewPasswordViewModel from the SMS code, country code and mobile number given to the
 * constructor, plus an injected repository. attach gives this factory to the navigator of the app
 * component's create-new-password factory when that navigator is non-null. create reads the
 * lateinit repository, so the repository must be set before create is called.
 */
package sa.lornelio.ui.create_new_password

import android.content.Context
import androidx.lifecycle.ViewModel
import app.base.ContextInitializer
import javax.inject.Inject
import sa.talviro.ids.EnjoyApplication

class CreateNewPasswordViewModelFactory(
        private val context: Context,
        private val smsCode: String,
        private val countryCode: String,
        private val mobileNumber: String
) : ContextInitializer(context) {

    @Inject
    lateinit var mCreateNewPasswordRepository: CreateNewPasswordRepository

    override fun attach(context: Context) {
        (context.applicationContext as EnjoyApplication)
                .appComponent.getCreateNewPasswordFactory().navigator?.navigate(this)
    }

    override fun <T : ViewModel?> create(modelClass: Class<T>) = CreateNewPasswordViewModel(context, mCreateNewPasswordRepository, smsCode, countryCode, mobileNumber) as T
}
