/*
 * Declares a verification-result hook, plus a provider that exposes one such callback.
 */
package sa.lornelio.ui.mobile_verification

interface MobileVerificationCallback {
    interface CallbackProvider {
        val callback : MobileVerificationCallback
    }
    fun onVerificationResult(result : MobileVerificationViewModelFactory)
}
