/*
 * Sets the repository on an InterestsViewModelFactory through the static
 * injectInterestsRepository, because injectMembers throws UnsupportedOperationException.
 */
package sa.lornelio.ui.interests;

import dagger.MembersInjector;

public final class InterestsMembersInjector implements MembersInjector<InterestsViewModelFactory> {
  @Override
  public void injectMembers(InterestsViewModelFactory instance) {
    // Injection goes through the static injectInterestsRepository only.
    throw new UnsupportedOperationException();
  }

  public static void injectInterestsRepository(InterestsViewModelFactory instance,
      InterestsRepository interestsRepository) {
    // The argument is stored in mInterestsRepository with no null check.
    instance.mInterestsRepository = interestsRepository;
  }
}
