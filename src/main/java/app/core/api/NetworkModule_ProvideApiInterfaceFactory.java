/*
 * Lets Dagger obtain ApiInterface by resolving a Retrofit from its provider and passing it to
 * NetworkModule.provideApiInterface. The provider is read on every get(), so whether the Retrofit
 * is shared depends on how it is bound.
 */
package app.core.api;

import app.api.ApiInterface;
import app.api.NetworkModule;
import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

/** Hand-written in the form of Dagger's generated factory for NetworkModule.provideApiInterface. */
public final class NetworkModule_ProvideApiInterfaceFactory implements Factory<ApiInterface> {
  private final NetworkModule module;
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideApiInterfaceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiInterface get() {
    return provideApiInterface(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideApiInterfaceFactory create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideApiInterfaceFactory(module, retrofitProvider);
  }

  /**
   * A static entry that needs no factory instance: it runs the module method directly with a
   * Retrofit the caller already holds.
   */
  public static ApiInterface provideApiInterface(NetworkModule instance, Retrofit retrofit) {
    return instance.provideApiInterface(retrofit);
  }
}
