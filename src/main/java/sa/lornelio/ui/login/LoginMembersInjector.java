package sa.lornelio.ui.login;

// Assigns the repository dependency to the view model factory.
public final class LoginMembersInjector implements dagger.MembersInjector<LoginViewModelFactory> {
  @Override
  public void injectMembers(LoginViewModelFactory instance) {
    // Injection goes through the static injectField only.
    throw new UnsupportedOperationException();
  }

  /**
   * Overwrites any existing repository on the factory; null is not rejected.
   */
  public static void injectField(LoginViewModelFactory factory, LoginRepository loginRepository) {
    factory.mLoginRepository = loginRepository;
  }
}
