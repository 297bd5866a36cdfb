/*
 * Supplies a String binding. get() resolves PreferencesDataSource from its provider and returns
 * what AppModule.provideDefaultLanguage gives for it. The value is computed anew on every get()
 * and is not kept in this class.
 */
package app.di;

import app.preferences.PreferencesDataSource;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Hand-written in the form of Dagger's generated factory for AppModule.provideDefaultLanguage. */
public final class AppModule_ProvideDefaultLanguageFactory implements Factory<String> {
  private final AppModule module;
  private final Provider<PreferencesDataSource> preferencesDataSourceProvider;

  public AppModule_ProvideDefaultLanguageFactory(AppModule module, Provider<PreferencesDataSource> preferencesDataSourceProvider) {
    this.module = module;
    this.preferencesDataSourceProvider = preferencesDataSourceProvider;
  }

  @Override
  public String get() {
    return provideDefaultLanguage(module, preferencesDataSourceProvider.get());
  }

  public static AppModule_ProvideDefaultLanguageFactory create(AppModule module, Provider<PreferencesDataSource> preferencesDataSourceProvider) {
    return new AppModule_ProvideDefaultLanguageFactory(module, preferencesDataSourceProvider);
  }

  /**
   * Lets a caller that already holds the preferences get the value without a factory instance.
   */
  public static String provideDefaultLanguage(AppModule instance, PreferencesDataSource preferencesDataSource) {
    return instance.provideDefaultLanguage(preferencesDataSource);
  }
}
