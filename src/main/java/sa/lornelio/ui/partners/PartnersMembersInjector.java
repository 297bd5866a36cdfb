/*
 * Sets up a PartnersViewModelFactory after it is built: injectMembers pulls a PartnerRepository
 * from the Provider and routes it through the static injectRepository into mPartnersRepository.
 */
package sa.lornelio.ui.partners;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PartnersMembersInjector implements MembersInjector<PartnersViewModelFactory> {
    private final Provider<PartnerRepository> provider;

    public PartnersMembersInjector(Provider<PartnerRepository> provider) {
        this.provider = provider;
    }

    @Override
    public void injectMembers(PartnersViewModelFactory instance) {
        injectRepository(instance, provider.get());
    }

    public static void injectRepository(PartnersViewModelFactory partnersViewModelFactory, PartnerRepository partnerRepository) {
        // A plain field write, so the field must be visible from this package.
        partnersViewModelFactory.mPartnersRepository = partnerRepository;
    }
}
