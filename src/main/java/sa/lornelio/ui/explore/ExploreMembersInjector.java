/*
 * Sets the repository on an ExploreViewModelFactory through the static injectExploreRepository,
 * because injectMembers throws UnsupportedOperationException.
 */
package sa.lornelio.ui.explore;

import dagger.MembersInjector;

public final class ExploreMembersInjector implements MembersInjector<ExploreViewModelFactory> {
  @Override
  public void injectMembers(ExploreViewModelFactory instance) {
    // Injection goes through the static injectExploreRepository only.
    throw new UnsupportedOperationException();
  }

  public static void injectExploreRepository(ExploreViewModelFactory instance,
      ExploreRepository exploreRepository) {
    // Stores the argument as given, with no null check.
    instance.exploreRepository = exploreRepository;
  }
}
