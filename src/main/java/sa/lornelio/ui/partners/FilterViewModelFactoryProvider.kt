/*
 * Wraps an already built filter view-model factory as a function that returns that same instance
 * on every call.
 */
package sa.lornelio.ui.partners

import sa.lornelio.ui.partners.filter.FilterPartnersViewModelFactory

class FilterViewModelFactoryProvider(private val factory: FilterPartnersViewModelFactory
) : () -> FilterPartnersViewModelFactory {

    override fun invoke(): FilterPartnersViewModelFactory {
        return factory
    }

}
