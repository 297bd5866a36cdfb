package sa.lornelio.ui.partners;

import dagger.MembersInjector;

public final class PartnersMembersInjector implements MembersInjector<PartnersViewModelFactory> {
    /**
     * Plain field assignment; calling it again replaces the previous repository.
     */
    public static void injectRepository(PartnersViewModelFactory partnersViewModelFactory, PartnerRepository partnerRepository) {
        partnersViewModelFactory.repository = partnerRepository;
    }
}
