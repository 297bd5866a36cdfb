/*
 * Gives an AllGoingToViewModelFactory a GoingToRepository from the profile goingto package, stored
 * in allGoingToRepository, through the static injectRepository; injectMembers is not usable, so
 * the caller supplies the repository.
 */
package sa.lornelio.ui.profile.all_goingto.events;

import dagger.MembersInjector;
import sa.lornelio.ui.profile.goingto.GoingToRepository;

public final class EventsMembersInjector implements MembersInjector<AllGoingToViewModelFactory> {
    @Override
    public void injectMembers(AllGoingToViewModelFactory instance) {
        // Injection goes through the static injectRepository only.
        throw new UnsupportedOperationException();
    }

    public static void injectRepository(AllGoingToViewModelFactory allGoingToViewModelFactory, GoingToRepository goingToRepository) {
        allGoingToViewModelFactory.allGoingToRepository = goingToRepository;
    }
}
