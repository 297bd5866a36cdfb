package sa.lornelio.ui.language;

// Assigns the repository dependency to the view model factory.
public final class LanguageMembersInjector implements dagger.MembersInjector<LanguageViewModelFactory> {
  @Override
  public void injectMembers(LanguageViewModelFactory instance) {
    // Injection goes through the static injectField only.
    throw new UnsupportedOperationException();
  }

  /**
   * Stores the repository as given; a null argument is stored unchanged.
   */
  public static void injectField(LanguageViewModelFactory factory,
      LanguageRepository languageRepository) {
    factory.mLanguageRepository = languageRepository;
  }
}
