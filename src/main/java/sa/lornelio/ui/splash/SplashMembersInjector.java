/*
 * Puts a splash repository into the factory's field. Only the static method does this; the
 * instance method has no dependency to supply and throws.
 */
package sa.lornelio.ui.splash;

public final class SplashMembersInjector implements dagger.MembersInjector<SplashViewModelFactory> {
  @Override
  public void injectMembers(SplashViewModelFactory instance) {
    // Injection goes through the static injectMembers only.
    throw new UnsupportedOperationException();
  }

  public static void injectMembers(SplashViewModelFactory instance, SplashRepository splashRepository) {
    instance.mSplashRepository = splashRepository;
  }
}
