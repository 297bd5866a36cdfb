package sa.lornelio.ui.forceupdate

/**
 * Receives a view model factory to fill in; Provider hands out such a listener.
 */
interface ForceUpdateListener {

    fun setFactory(factory: ForceUpdateViewModelFactory)

    interface Provider {
        fun getListener(): ForceUpdateListener
    }
}
