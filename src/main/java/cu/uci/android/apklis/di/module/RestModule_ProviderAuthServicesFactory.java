/*
 * Exposes AuthApi by passing a Retrofit from its provider to RestModule.providerAuthServices. The
 * static proxy rejects a null result. The API is created from whatever Retrofit that provider
 * yields on each get().
 */
package cu.uci.android.apklis.di.module;

import cu.uci.android.apklis.rest.api.AuthApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RestModule_ProviderAuthServicesFactory implements Factory<AuthApi> {
  private final RestModule module;

  private final Provider<Retrofit> retrofitProvider;

  public RestModule_ProviderAuthServicesFactory(RestModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AuthApi get() {
    // The Retrofit is fetched first. Any failure building it propagates before the module method
    // is called.
    return proxyProviderAuthServices(module, retrofitProvider.get());
  }

  public static RestModule_ProviderAuthServicesFactory create(RestModule module,
      Provider<Retrofit> retrofitProvider) {
    return new RestModule_ProviderAuthServicesFactory(module, retrofitProvider);
  }

  public static AuthApi proxyProviderAuthServices(RestModule instance, Retrofit retrofit) {
    // checkNotNull turns a null AuthApi into a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.providerAuthServices(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
