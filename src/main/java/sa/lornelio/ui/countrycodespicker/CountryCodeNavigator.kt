/*
 * Lets a provider hand out a navigator that is given a CountryCodesViewModelFactory.
 */
package sa.lornelio.ui.countrycodespicker

interface CountryCodeNavigator {

    fun navigate(factory: CountryCodesViewModelFactory)

    interface NavigatorProvider {

        fun getNavigator(): CountryCodeNavigator
    }
}
