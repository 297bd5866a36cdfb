/*
 * Sets the language factory's repository field from a value the caller supplies. The interface
 * method throws, so callers must use the static form and pass the repository themselves.
 */
package sa.lornelio.ui.settings.language;

public final class LanguageMembersInjector implements dagger.MembersInjector<SelectLanguageViewModelFactory> {
  @Override
  public void injectMembers(SelectLanguageViewModelFactory instance) {
    // Injection goes through the static injectMembers only.
    throw new UnsupportedOperationException();
  }

  public static void injectMembers(SelectLanguageViewModelFactory instance, LanguageViewModel languageRepository) {
    instance.mSelectLanguageRepository = languageRepository;
  }
}
