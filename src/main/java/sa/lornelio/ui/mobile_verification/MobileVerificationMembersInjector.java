package sa.lornelio.ui.mobile_verification;

// Assigns the repository dependency to the view model factory.
public final class MobileVerificationMembersInjector implements g.b<MobileVerificationViewModelFactory> {
  /**
   * Assigns the repository as passed, overwriting any earlier value; null is accepted.
   */
  public static void injectField(MobileVerificationViewModelFactory factory,
      MobileVerificationRepository repository) {
    factory.repository = repository;
  }
}
