/*
 * Supplies OkHttpClient. get() first resolves the logging interceptor from its provider, then
 * hands it to NetworkModule.provideOkHttpClient, which builds the client around it. The provider
 * is read on every get(), so whether clients share one interceptor depends on how the interceptor
 * is bound.
 */
package app.core.api;

import app.api.NetworkModule;
import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/** Hand-written in the form of Dagger's generated factory for NetworkModule.provideOkHttpClient. */
public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;
  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  public NetworkModule_ProvideOkHttpClientFactory(NetworkModule module, Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    this.module = module;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module, loggingInterceptorProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(NetworkModule module, Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(module, loggingInterceptorProvider);
  }

  /**
   * The same delegation without a factory, for callers that already hold the interceptor.
   */
  public static OkHttpClient provideOkHttpClient(NetworkModule instance, HttpLoggingInterceptor loggingInterceptor) {
    return instance.provideOkHttpClient(loggingInterceptor);
  }
}
