/*
 * Declares a handler that is given a SettingsViewModelFactory, and a Provider that returns such a
 * handler.
 */
package sa.lornelio.ui.settings

interface SettingsHandler {

    fun handle(factory: SettingsViewModelFactory)

    interface Provider {
        fun get(): SettingsHandler
    }
}
