/*
 * Sets the repository on a ForceUpdateViewModelFactory through the static
 * injectForceUpdateRepository, because injectMembers throws UnsupportedOperationException.
 */
package sa.lornelio.ui.forceupdate;

import dagger.MembersInjector;

public final class ForceUpdateMembersInjector implements MembersInjector<ForceUpdateViewModelFactory> {
  @Override
  public void injectMembers(ForceUpdateViewModelFactory instance) {
    // Injection goes through the static injectForceUpdateRepository only.
    throw new UnsupportedOperationException();
  }

  public static void injectForceUpdateRepository(ForceUpdateViewModelFactory instance,
      ForceUpdateRepository forceUpdateRepository) {
    // Writes the field directly, so the field must stay visible within this package; a null
    // argument is stored unchanged.
    instance.forceUpdateRepository = forceUpdateRepository;
  }
}
