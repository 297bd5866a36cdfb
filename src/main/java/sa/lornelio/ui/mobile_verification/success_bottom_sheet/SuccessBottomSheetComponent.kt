/*
 * Dagger subcomponent whose builder yields a component that fills the @Inject fields of
 * SuccessBottomSheetViewModelFactory from SuccessBottomSheetModule bindings.
 */
package sa.lornelio.ui.mobile_verification.success_bottom_sheet

import dagger.Subcomponent

@Subcomponent(modules = [SuccessBottomSheetModule::class])
interface SuccessBottomSheetComponent {

  fun inject(viewModelFactory: SuccessBottomSheetViewModelFactory)

  @Subcomponent.Builder
  interface Builder {
    fun build(): SuccessBottomSheetComponent
  }
}
