/*
 * Declares injection into the special-occasions view model factory, plus a provider exposing that
 * component.
 */
package sa.lornelio.ui.venues.special_occasions_list

interface SpecialOccasionsComponent {

    fun inject(specialOccasionsViewModelFactory: SpecialOccasionsViewModelFactory)

    interface ComponentProvider{
        val component: SpecialOccasionsComponent
    }
}
