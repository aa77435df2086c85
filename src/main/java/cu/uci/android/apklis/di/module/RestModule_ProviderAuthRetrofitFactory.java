/*
 * Builds the Retrofit instance used for the auth API through RestModule.providerAuthRetrofit.
 * get() pulls a Retrofit.Builder, an OkHttpClient.Builder, Preferences and ApklisApi from their
 * providers, left to right, and passes them to the static proxy. The proxy enforces a non-null
 * result. The ApklisApi dependency means this Retrofit cannot be built until the services binding
 * resolves. A cycle back to this binding would fail at graph construction.
 */
package cu.uci.android.apklis.di.module;

import cu.uci.android.apklis.preferences.Preferences;
import cu.uci.android.apklis.rest.api.ApklisApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RestModule_ProviderAuthRetrofitFactory implements Factory<Retrofit> {
  private final RestModule module;

  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  private final Provider<OkHttpClient.Builder> okHttpClientBuilderProvider;

  private final Provider<Preferences> preferencesProvider;

  /**
   * The field is named servicesProvider, but it yields the ApklisApi passed to the module as
   * services.
   */
  private final Provider<ApklisApi> servicesProvider;

  public RestModule_ProviderAuthRetrofitFactory(RestModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider,
      Provider<OkHttpClient.Builder> okHttpClientBuilderProvider,
      Provider<Preferences> preferencesProvider, Provider<ApklisApi> servicesProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
    this.okHttpClientBuilderProvider = okHttpClientBuilderProvider;
    this.preferencesProvider = preferencesProvider;
    this.servicesProvider = servicesProvider;
  }

  @Override
  public Retrofit get() {
    // Each call resolves all four providers again and calls the module again. Whether the builders
    // are shared across calls depends on how those bindings are scoped, not on this class.
    return proxyProviderAuthRetrofit(module, retrofitBuilderProvider.get(), okHttpClientBuilderProvider.get(), preferencesProvider.get(), servicesProvider.get());
  }

  public static RestModule_ProviderAuthRetrofitFactory create(RestModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider,
      Provider<OkHttpClient.Builder> okHttpClientBuilderProvider,
      Provider<Preferences> preferencesProvider, Provider<ApklisApi> servicesProvider) {
    return new RestModule_ProviderAuthRetrofitFactory(module, retrofitBuilderProvider, okHttpClientBuilderProvider, preferencesProvider, servicesProvider);
  }

  public static Retrofit proxyProviderAuthRetrofit(RestModule instance, Retrofit.Builder retrofitBuilder,
      OkHttpClient.Builder okHttpBuilder, Preferences preferences, ApklisApi services) {
    // A null from providerAuthRetrofit becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providerAuthRetrofit(retrofitBuilder, okHttpBuilder, preferences, services), "Cannot return null from a non-@Nullable @Provides method");
  }
}
