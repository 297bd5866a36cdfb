package sa.lornelio.ui.login;

// Assigns the repository dependency to the view model factory.
public final class LoginMembersInjector implements g.b<LoginViewModelFactory> {
  /**
   * Overwrites any existing repository on the factory; null is not rejected.
   */
  public static void injectField(LoginViewModelFactory factory, LoginRepository loginRepository) {
    factory.loginRepository = loginRepository;
  }
}
