package sa.lornelio.ui.language;

// Assigns the repository dependency to the view model factory.
public final class LanguageMembersInjector implements g.b<LanguageViewModelFactory> {
  /**
   * Stores the repository as given; a null argument is stored unchanged.
   */
  public static void injectField(LanguageViewModelFactory factory,
      LanguageRepository languageRepository) {
    factory.languageRepository = languageRepository;
  }
}
