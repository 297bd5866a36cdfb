package sa.lornelio.ui.settings.about;

public final class AboutMembersInjector implements g.b<AboutViewModelFactory> {

  /**
   * Writes the field directly, so it must stay non-private and non-final.
   */
  public static void injectMembers(AboutViewModelFactory instance, AboutModel aboutRepository) {
    instance.aboutRepository = aboutRepository;
  }
}
