/*
 * Creates ForgetPasswordViewModel for the forgot-password screen, passing the stored context and
 * the injected repository. attach fetches the application's component and passes this factory to
 * navigate. forgetPasswordRepository must be set before create runs, or the lateinit throws.
 * create ignores modelClass and always casts the new view model to T.
 */
package sa.lornelio.ui.forget_password

import android.content.Context
import androidx.lifecycle.ViewModel
import app.base.ContextInitializer
import javax.inject.Inject
import sa.talviro.ids.EnjoyApplication

class ForgetPasswordViewModelFactory(private val context: Context) : ContextInitializer(context) {
  @Inject
  lateinit var forgetPasswordRepository: ForgetPasswordRepository

  override fun attach(context: Context) {
    (context.applicationContext as EnjoyApplication)
        .appComponent
        .getForgetPasswordFactory()
        .get().navigate(this)
  }

  @Suppress("UNCHECKED_CAST")
  override fun <T : ViewModel?> create(modelClass: Class<T>): T {
    return ForgetPasswordViewModel(context, forgetPasswordRepository) as T
  }
}
