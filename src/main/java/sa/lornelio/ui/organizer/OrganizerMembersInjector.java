/*
 * Completes an OrganizerViewModelFactory after it is built: injectMembers asks the held Provider
 * for an OrganizerRepository and hands it to the static injectRepository, which assigns
 * mOrganizerRepository.
 */
package sa.lornelio.ui.organizer;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class OrganizerMembersInjector implements MembersInjector<OrganizerViewModelFactory> {
    private final Provider<OrganizerRepository> provider;

    public OrganizerMembersInjector(Provider<OrganizerRepository> provider) {
        this.provider = provider;
    }

    @Override
    public void injectMembers(OrganizerViewModelFactory instance) {
        injectRepository(instance, provider.get());
    }

    /**
     * Needs no injector instance, and it assigns whatever it is given, null included.
     */
    public static void injectRepository(OrganizerViewModelFactory organizerViewModelFactory, OrganizerRepository organizerRepository) {
        organizerViewModelFactory.mOrganizerRepository = organizerRepository;
    }
}
