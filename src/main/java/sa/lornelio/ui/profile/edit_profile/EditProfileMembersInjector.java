/*
 * Stores an EditProfileRepository in the mViewProfileRepository field of
 * EditProfileViewModelFactory through the static injectPresenter. injectMembers always throws, so
 * the static helper is the only injection path.
 */
package sa.lornelio.ui.profile.edit_profile;

public final class EditProfileMembersInjector implements
    dagger.MembersInjector<EditProfileViewModelFactory> {
  @Override
  public void injectMembers(EditProfileViewModelFactory instance) {
    // Injection goes through the static injectPresenter only.
    throw new UnsupportedOperationException();
  }

  public static void injectPresenter(EditProfileViewModelFactory instance,
      EditProfileRepository presenter) {
    instance.mViewProfileRepository = presenter;
  }
}
