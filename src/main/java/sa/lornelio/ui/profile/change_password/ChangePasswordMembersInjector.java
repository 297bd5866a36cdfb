package sa.lornelio.ui.profile.change_password;

public final class ChangePasswordMembersInjector implements
    g.b<ChangePasswordViewModelFactory> {
  /**
   * Writes the repository into the factory's presenter field as given, replacing any earlier
   * value.
   */
  public static void injectPresenter(ChangePasswordViewModelFactory instance,
      ChangePasswordRepository presenter) {
    instance.presenter = presenter;
  }
}
