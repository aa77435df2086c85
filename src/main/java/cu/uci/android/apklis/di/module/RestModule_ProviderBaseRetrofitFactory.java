/*
 * Produces a Retrofit through RestModule.providerBaseRetrofit. It combines a Retrofit.Builder and
 * an OkHttpClient.Builder taken from their providers. Unlike the auth variant it needs no
 * preferences or API instance, so it depends only on the two builder bindings. The static proxy
 * checks that the module returns non-null.
 */
package cu.uci.android.apklis.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RestModule_ProviderBaseRetrofitFactory implements Factory<Retrofit> {
  /**
   * The module instance on which providerBaseRetrofit is invoked.
   */
  private final RestModule module;

  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  private final Provider<OkHttpClient.Builder> okHttpClientBuilderProvider;

  public RestModule_ProviderBaseRetrofitFactory(RestModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider,
      Provider<OkHttpClient.Builder> okHttpClientBuilderProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
    this.okHttpClientBuilderProvider = okHttpClientBuilderProvider;
  }

  @Override
  public Retrofit get() {
    // The Retrofit builder is resolved before the OkHttp builder, matching the module method's
    // parameter order. Both are requested fresh on every get().
    return proxyProviderBaseRetrofit(module, retrofitBuilderProvider.get(), okHttpClientBuilderProvider.get());
  }

  public static RestModule_ProviderBaseRetrofitFactory create(RestModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider,
      Provider<OkHttpClient.Builder> okHttpClientBuilderProvider) {
    return new RestModule_ProviderBaseRetrofitFactory(module, retrofitBuilderProvider, okHttpClientBuilderProvider);
  }

  public static Retrofit proxyProviderBaseRetrofit(RestModule instance, Retrofit.Builder retrofitBuilder,
      OkHttpClient.Builder okHttpBuilder) {
    // A null result from the module is reported as a NullPointerException with this message and is
    // never returned.
    return Preconditions.checkNotNull(instance.providerBaseRetrofit(retrofitBuilder, okHttpBuilder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
