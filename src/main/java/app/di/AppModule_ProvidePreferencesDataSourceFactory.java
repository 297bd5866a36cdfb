/*
 * Supplies PreferencesDataSource. get() resolves a Context and then a Gson from their providers,
 * in that order, and passes both to AppModule.providePreferencesDataSource. Both providers are
 * read on every get(), so whether this data source shares a Gson with others depends on how Gson
 * is bound, not on this class.
 */
package app.di;

import android.content.Context;
import app.preferences.PreferencesDataSource;
import com.google.gson.Gson;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Hand-written in the form of Dagger's generated factory for AppModule.providePreferencesDataSource. */
public final class AppModule_ProvidePreferencesDataSourceFactory implements Factory<PreferencesDataSource> {
  private final AppModule module;
  private final Provider<Context> contextProvider;
  private final Provider<Gson> gsonProvider;

  public AppModule_ProvidePreferencesDataSourceFactory(AppModule module, Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public PreferencesDataSource get() {
    return providePreferencesDataSource(module, contextProvider.get(), gsonProvider.get());
  }

  public static AppModule_ProvidePreferencesDataSourceFactory create(AppModule module, Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    return new AppModule_ProvidePreferencesDataSourceFactory(module, contextProvider, gsonProvider);
  }

  /**
   * For callers that already hold both arguments.
   */
  public static PreferencesDataSource providePreferencesDataSource(AppModule instance, Context context, Gson gson) {
    return instance.providePreferencesDataSource(context, gson);
  }
}
