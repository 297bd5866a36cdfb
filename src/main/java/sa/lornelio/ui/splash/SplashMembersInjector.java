package sa.lornelio.ui.splash;

public final class SplashMembersInjector implements g.b<SplashViewModelFactory> {

  /**
   * Assigns the field directly, so a second call replaces the first value.
   */
  public static void injectMembers(SplashViewModelFactory instance, SplashRepository splashRepository) {
    instance.splashRepository = splashRepository;
  }
}
