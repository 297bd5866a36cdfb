package sa.lornelio.ui.organizer;

import dagger.MembersInjector;

public final class OrganizerMembersInjector implements MembersInjector<OrganizerViewModelFactory> {
    /**
     * Writes repository exactly as given, with no null check or copy.
     */
    public static void injectRepository(OrganizerViewModelFactory organizerViewModelFactory, OrganizerRepository organizerRepository) {
        organizerViewModelFactory.repository = organizerRepository;
    }
}
