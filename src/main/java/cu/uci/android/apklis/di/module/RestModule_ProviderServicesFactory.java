/*
 * Exposes ApklisApi by handing a Retrofit obtained from its provider to
 * RestModule.providerServices. The static proxy enforces a non-null API. The auth Retrofit factory
 * depends on this binding.
 */
package cu.uci.android.apklis.di.module;

import cu.uci.android.apklis.rest.api.ApklisApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RestModule_ProviderServicesFactory implements Factory<ApklisApi> {
  private final RestModule module;

  private final Provider<Retrofit> retrofitProvider;

  public RestModule_ProviderServicesFactory(RestModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApklisApi get() {
    // The Retrofit provider is resolved on each call, and the module is asked again each time. No
    // instance is held here.
    return proxyProviderServices(module, retrofitProvider.get());
  }

  public static RestModule_ProviderServicesFactory create(RestModule module,
      Provider<Retrofit> retrofitProvider) {
    return new RestModule_ProviderServicesFactory(module, retrofitProvider);
  }

  public static ApklisApi proxyProviderServices(RestModule instance, Retrofit retrofit) {
    // checkNotNull converts a null ApklisApi into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providerServices(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
