/*
 * Assigns a repository to the factory's field through the static method. The interface method
 * cannot inject, because this class holds no source for the dependency.
 */
package sa.lornelio.ui.settings.about;

public final class AboutMembersInjector implements dagger.MembersInjector<AboutViewModelFactory> {
  @Override
  public void injectMembers(AboutViewModelFactory instance) {
    // Injection goes through the static injectMembers only.
    throw new UnsupportedOperationException();
  }

  public static void injectMembers(AboutViewModelFactory instance, AboutModel aboutRepository) {
    instance.mAboutRepository = aboutRepository;
  }
}
