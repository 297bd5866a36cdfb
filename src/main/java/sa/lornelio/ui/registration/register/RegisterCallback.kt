/*
 * Callback that receives a RegisterViewModelFactory; its provider may return none.
 */
package sa.lornelio.ui.registration.register

interface RegisterCallback {
    fun onResult(event: RegisterViewModelFactory)
    interface CallbackProvider {
        fun getCallback(): RegisterCallback?
    }
}
