package sa.lornelio.ui.mobile_verification;

// Assigns the repository dependency to the view model factory.
public final class MobileVerificationMembersInjector implements dagger.MembersInjector<MobileVerificationViewModelFactory> {
  @Override
  public void injectMembers(MobileVerificationViewModelFactory instance) {
    // Injection goes through the static injectField only.
    throw new UnsupportedOperationException();
  }

  /**
   * Assigns the repository as passed, overwriting any earlier value; null is accepted.
   */
  public static void injectField(MobileVerificationViewModelFactory factory,
      MobileVerificationRepository repository) {
    factory.mMobileVerificationRepository = repository;
  }
}
