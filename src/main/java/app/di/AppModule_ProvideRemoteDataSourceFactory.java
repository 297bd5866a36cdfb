/*
 * Supplies RemoteDataSource. get() resolves ApiInterface from its provider and hands it to
 * AppModule.provideRemoteDataSource, so the data source is built on the Retrofit-made interface.
 * Every get() goes through the module again; nothing is cached here.
 */
package app.di;

import app.api.ApiInterface;
import app.network.api.RemoteDataSource;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Hand-written in the form of Dagger's generated factory for AppModule.provideRemoteDataSource. */
public final class AppModule_ProvideRemoteDataSourceFactory implements Factory<RemoteDataSource> {
  private final AppModule module;
  private final Provider<ApiInterface> apiInterfaceProvider;

  public AppModule_ProvideRemoteDataSourceFactory(AppModule module, Provider<ApiInterface> apiInterfaceProvider) {
    this.module = module;
    this.apiInterfaceProvider = apiInterfaceProvider;
  }

  @Override
  public RemoteDataSource get() {
    return provideRemoteDataSource(module, apiInterfaceProvider.get());
  }

  public static AppModule_ProvideRemoteDataSourceFactory create(AppModule module, Provider<ApiInterface> apiInterfaceProvider) {
    return new AppModule_ProvideRemoteDataSourceFactory(module, apiInterfaceProvider);
  }

  /**
   * Static delegation for a caller that already holds an ApiInterface.
   */
  public static RemoteDataSource provideRemoteDataSource(AppModule instance, ApiInterface apiInterface) {
    return instance.provideRemoteDataSource(apiInterface);
  }
}
