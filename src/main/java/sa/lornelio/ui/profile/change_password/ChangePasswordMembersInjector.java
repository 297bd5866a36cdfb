/*
 * Stores a ChangePasswordRepository in the mChangePasswordRepository field of
 * ChangePasswordViewModelFactory through the static injectPresenter. injectMembers always throws,
 * so callers must use the static helper.
 */
package sa.lornelio.ui.profile.change_password;

public final class ChangePasswordMembersInjector implements
    dagger.MembersInjector<ChangePasswordViewModelFactory> {
  @Override
  public void injectMembers(ChangePasswordViewModelFactory instance) {
    // Injection goes through the static injectPresenter only.
    throw new UnsupportedOperationException();
  }

  public static void injectPresenter(ChangePasswordViewModelFactory instance,
      ChangePasswordRepository presenter) {
    instance.mChangePasswordRepository = presenter;
  }
}
