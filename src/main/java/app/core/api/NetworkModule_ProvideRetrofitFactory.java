/*
 * Supplies Retrofit. get() resolves an OkHttpClient from its provider and passes it to
 * NetworkModule.provideRetrofit, which sets the base URL and converters around that client.
 * Nothing is cached here; each get() goes through the module again.
 */
package app.core.api;

import app.api.NetworkModule;
import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/** Hand-written in the form of Dagger's generated factory for NetworkModule.provideRetrofit. */
public final class NetworkModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;
  private final Provider<OkHttpClient> okHttpClientProvider;

  public NetworkModule_ProvideRetrofitFactory(NetworkModule module, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit(module, okHttpClientProvider.get());
  }

  public static NetworkModule_ProvideRetrofitFactory create(NetworkModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvideRetrofitFactory(module, okHttpClientProvider);
  }

  /**
   * Direct delegation for a caller that already holds a client.
   */
  public static Retrofit provideRetrofit(NetworkModule instance, OkHttpClient okHttpClient) {
    return instance.provideRetrofit(okHttpClient);
  }
}
