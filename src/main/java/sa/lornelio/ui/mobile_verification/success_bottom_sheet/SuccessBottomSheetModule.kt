package sa.lornelio.ui.mobile_verification.success_bottom_sheet

import dagger.Module

/**
 * The module SuccessBottomSheetComponent names; it provides nothing of its own.
 */
@Module
class SuccessBottomSheetModule
