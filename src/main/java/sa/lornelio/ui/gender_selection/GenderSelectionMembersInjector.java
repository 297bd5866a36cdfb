/*
 * Sets the repository on a GenderSelectionViewModelFactory through the static injectRepository,
 * because injectMembers throws UnsupportedOperationException.
 */
package sa.lornelio.ui.gender_selection;

import dagger.MembersInjector;

public final class GenderSelectionMembersInjector implements MembersInjector<GenderSelectionViewModelFactory> {
  @Override
  public void injectMembers(GenderSelectionViewModelFactory instance) {
    // Injection goes through the static injectRepository only.
    throw new UnsupportedOperationException();
  }

  public static void injectRepository(GenderSelectionViewModelFactory instance,
      GenderSelectionRepository repository) {
    // Stores the argument as given, with no null check.
    instance.repository = repository;
  }
}
