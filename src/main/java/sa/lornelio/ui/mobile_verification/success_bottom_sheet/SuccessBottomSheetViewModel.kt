/*
 * Holds the SuccessScreenData given to the sheet and exposes it, and its message, as observables.
 */
package sa.lornelio.ui.mobile_verification.success_bottom_sheet

import android.content.Context
import app.base.BaseViewModel
import io.reactivex.Observable
import sa.lornelio.data.models.SuccessScreenData

class SuccessBottomSheetViewModel(
  context: Context,
  mSuccessBottomSheetRepository: SuccessBottomSheetRepository,
  private var successScreenData: SuccessScreenData
) : BaseViewModel() {

  /**
   * Each access builds a fresh Observable that emits one item and completes.
   */
  val successData
    get() =
      Observable.just(successScreenData)

  val message
    get() =
      Observable.just(successScreenData.message)
}
