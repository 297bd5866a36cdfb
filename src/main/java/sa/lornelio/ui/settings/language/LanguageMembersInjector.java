package sa.lornelio.ui.settings.language;

public final class LanguageMembersInjector implements g.b<SelectLanguageViewModelFactory> {

  /**
   * Overwrites any earlier value; a null argument is stored without a check.
   */
  public static void injectMembers(SelectLanguageViewModelFactory instance, LanguageViewModel languageRepository) {
    instance.languageRepository = languageRepository;
  }
}
