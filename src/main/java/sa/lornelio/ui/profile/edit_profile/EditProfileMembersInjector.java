package sa.lornelio.ui.profile.edit_profile;

public final class EditProfileMembersInjector implements
    g.b<EditProfileViewModelFactory> {
  /**
   * Unlike the other injectors, this one fills editProfileRepository rather than a presenter
   * field.
   */
  public static void injectPresenter(EditProfileViewModelFactory instance,
      EditProfileRepository presenter) {
    instance.editProfileRepository = presenter;
  }
}
