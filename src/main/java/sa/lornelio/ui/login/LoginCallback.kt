package sa.lornelio.ui.login

// Injects the dependencies of the login view model factory.
interface LoginCallback {
    interface CallbackProvider{
        fun getCallback():LoginCallback
    }

    /**
     * Receives the factory so its injected fields can be filled before use.
     */
    fun onResult(factory:LoginViewModelFactory)
}
