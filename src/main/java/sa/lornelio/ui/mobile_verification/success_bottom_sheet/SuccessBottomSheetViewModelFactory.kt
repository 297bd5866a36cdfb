/*
 * Builds SuccessBottomSheetViewModel instances after Dagger has filled in the repository.
 */
package sa.lornelio.ui.mobile_verification.success_bottom_sheet

import android.content.Context
import androidx.lifecycle.ViewModel
import app.base.ContextInitializer
import javax.inject.Inject
import sa.lornelio.data.models.SuccessScreenData
import sa.talviro.ids.EnjoyApplication

class SuccessBottomSheetViewModelFactory(
  private var context: Context,
  private var successScreenData: SuccessScreenData
) :
  ContextInitializer(context) {

  @Inject
  lateinit var mSuccessBottomSheetRepository: SuccessBottomSheetRepository

  /**
   * Injects through the application's component and the verification-success subcomponent builder;
   * the cast throws ClassCastException unless applicationContext is EnjoyApplication.
   */
  override fun attach(context: Context) {
    (context.applicationContext as EnjoyApplication)
      .appComponent
      .getVerificationSuccessFactory()
      .build()
      .inject(this)
  }

  /**
   * Returns the success view model through an unchecked cast whatever modelClass is requested; the
   * repository must already be injected, or the lateinit read throws.
   */
  override fun <T : ViewModel?> create(modelClass: Class<T>): T {
    return SuccessBottomSheetViewModel(
      context,
      mSuccessBottomSheetRepository,
      successScreenData
    ) as T
  }
}
