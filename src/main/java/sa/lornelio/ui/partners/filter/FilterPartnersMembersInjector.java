package sa.lornelio.ui.partners.filter;

import dagger.MembersInjector;

public final class FilterPartnersMembersInjector implements MembersInjector<FilterPartnersViewModelFactory> {
    /**
     * Stores the repository into the factory field; null passes through unchecked.
     */
    public static void injectRepository(FilterPartnersViewModelFactory filterPartnersViewModelFactory, FilterPartnerRepository filterPartnerRepository) {
        filterPartnersViewModelFactory.repository = filterPartnerRepository;
    }
}
