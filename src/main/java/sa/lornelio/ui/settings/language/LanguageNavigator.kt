/*
 * Navigation contract taking a language ViewModel factory; Provider supplies an implementation.
 */
package sa.lornelio.ui.settings.language

interface LanguageNavigator {

    fun navigate(viewModelFactory: SelectLanguageViewModelFactory)


    interface Provider {
        val languageNavigator: LanguageNavigator
    }
}
