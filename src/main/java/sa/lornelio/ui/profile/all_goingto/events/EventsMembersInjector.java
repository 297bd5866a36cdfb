package sa.lornelio.ui.profile.all_goingto.events;

import dagger.MembersInjector;
import sa.lornelio.ui.profile.goingto.GoingToRepository;

public final class EventsMembersInjector implements MembersInjector<AllGoingToViewModelFactory> {
    /**
     * The repository type comes from the profile.goingto package, not this one.
     */
    public static void injectRepository(AllGoingToViewModelFactory allGoingToViewModelFactory, GoingToRepository goingToRepository) {
        allGoingToViewModelFactory.repository = goingToRepository;
    }
}
