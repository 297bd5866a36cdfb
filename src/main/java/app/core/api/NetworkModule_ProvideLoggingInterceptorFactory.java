/*
 * Supplies HttpLoggingInterceptor by calling NetworkModule.provideLoggingInterceptor. With no
 * dependencies, it holds only the module.
 */
package app.core.api;

import app.api.NetworkModule;
import dagger.internal.Factory;
import okhttp3.logging.HttpLoggingInterceptor;

/** Hand-written in the form of Dagger's generated factory for NetworkModule.provideLoggingInterceptor. */
public final class NetworkModule_ProvideLoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  private final NetworkModule module;

  public NetworkModule_ProvideLoggingInterceptorFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return provideLoggingInterceptor(module);
  }

  public static NetworkModule_ProvideLoggingInterceptorFactory create(NetworkModule module) {
    return new NetworkModule_ProvideLoggingInterceptorFactory(module);
  }

  public static HttpLoggingInterceptor provideLoggingInterceptor(NetworkModule instance) {
    return instance.provideLoggingInterceptor();
  }
}
