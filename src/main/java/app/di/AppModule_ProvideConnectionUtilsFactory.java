/*
 * Supplies ConnectivityChecker to Dagger. get() resolves a Context from its provider and passes it
 * to AppModule.provideConnectionUtils. Nothing is held besides the module and provider, so every
 * get() goes through the module again.
 */
package app.di;

import android.content.Context;
import app.util.ConnectivityChecker;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Hand-written in the form of Dagger's generated factory for AppModule.provideConnectionUtils. */
public final class AppModule_ProvideConnectionUtilsFactory implements Factory<ConnectivityChecker> {
  private final AppModule module;
  private final Provider<Context> contextProvider;

  public AppModule_ProvideConnectionUtilsFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectivityChecker get() {
    return provideConnectionUtils(module, contextProvider.get());
  }

  public static AppModule_ProvideConnectionUtilsFactory create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideConnectionUtilsFactory(module, contextProvider);
  }

  /**
   * Static form of the same delegation, for a caller that already holds the Context.
   */
  public static ConnectivityChecker provideConnectionUtils(AppModule instance, Context context) {
    return instance.provideConnectionUtils(context);
  }
}
