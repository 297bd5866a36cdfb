/*
 * Declares a listener that takes a SplashViewModelFactory, created via the nested Factory.
 */
package sa.lornelio.ui.splash

interface SplashListener {

    interface Factory {
        fun create(): SplashListener
    }

    fun setFactory(factory: SplashViewModelFactory)

}
