/*
 * Completes a FilterPartnersViewModelFactory: each injectMembers call gets a
 * FilterPartnerRepository from the stored Provider and passes it to the static injectRepository,
 * which assigns mPartnerFilterPartnerRepository.
 */
package sa.lornelio.ui.partners.filter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FilterPartnersMembersInjector implements MembersInjector<FilterPartnersViewModelFactory> {
    private final Provider<FilterPartnerRepository> provider;

    /**
     * The Provider is kept rather than a repository, so the lookup waits until injection.
     */
    public FilterPartnersMembersInjector(Provider<FilterPartnerRepository> provider) {
        this.provider = provider;
    }

    @Override
    public void injectMembers(FilterPartnersViewModelFactory instance) {
        injectRepository(instance, provider.get());
    }

    public static void injectRepository(FilterPartnersViewModelFactory filterPartnersViewModelFactory, FilterPartnerRepository filterPartnerRepository) {
        filterPartnersViewModelFactory.mPartnerFilterPartnerRepository = filterPartnerRepository;
    }
}
