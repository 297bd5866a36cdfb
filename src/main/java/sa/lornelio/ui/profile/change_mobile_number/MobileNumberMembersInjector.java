package sa.lornelio.ui.profile.change_mobile_number;

public final class MobileNumberMembersInjector implements
    g.b<ChangeMobileNumberViewModelFactory> {
  /**
   * Overwrites the factory's presenter field with the given repository on each call, with no null
   * check.
   */
  public static void injectPresenter(ChangeMobileNumberViewModelFactory instance,
      ChangeMobileNumberRepository presenter) {
    instance.presenter = presenter;
  }
}
