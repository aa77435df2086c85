/*
 * Provides a Retrofit.Builder from RestModule.providerRetrofitBuilder. It has no inputs, and the
 * static proxy guarantees a non-null builder.
 */
package cu.uci.android.apklis.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class RestModule_ProviderRetrofitBuilderFactory implements Factory<Retrofit.Builder> {
  private final RestModule module;

  public RestModule_ProviderRetrofitBuilderFactory(RestModule module) {
    this.module = module;
  }

  @Override
  public Retrofit.Builder get() {
    return proxyProviderRetrofitBuilder(module);
  }

  public static RestModule_ProviderRetrofitBuilderFactory create(RestModule module) {
    return new RestModule_ProviderRetrofitBuilderFactory(module);
  }

  public static Retrofit.Builder proxyProviderRetrofitBuilder(RestModule instance) {
    // A null builder from the module raises a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providerRetrofitBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
