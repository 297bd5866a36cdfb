/*
 * Stores a ChangeMobileNumberRepository in the mViewProfileRepository field of
 * ChangeMobileNumberViewModelFactory through the static injectPresenter. injectMembers always
 * throws, so the static helper is the only way to inject.
 */
package sa.lornelio.ui.profile.change_mobile_number;

public final class MobileNumberMembersInjector implements
    dagger.MembersInjector<ChangeMobileNumberViewModelFactory> {
  @Override
  public void injectMembers(ChangeMobileNumberViewModelFactory instance) {
    // Injection goes through the static injectPresenter only.
    throw new UnsupportedOperationException();
  }

  public static void injectPresenter(ChangeMobileNumberViewModelFactory instance,
      ChangeMobileNumberRepository presenter) {
    instance.mViewProfileRepository = presenter;
  }
}
