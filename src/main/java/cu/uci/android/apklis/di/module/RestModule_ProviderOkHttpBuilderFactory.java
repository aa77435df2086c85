/*
 * Provides an OkHttpClient.Builder from RestModule.providerOkHttpBuilder. It has no dependencies,
 * and the static proxy rejects a null builder.
 */
package cu.uci.android.apklis.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class RestModule_ProviderOkHttpBuilderFactory implements Factory<OkHttpClient.Builder> {
  private final RestModule module;

  public RestModule_ProviderOkHttpBuilderFactory(RestModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient.Builder get() {
    return proxyProviderOkHttpBuilder(module);
  }

  public static RestModule_ProviderOkHttpBuilderFactory create(RestModule module) {
    return new RestModule_ProviderOkHttpBuilderFactory(module);
  }

  public static OkHttpClient.Builder proxyProviderOkHttpBuilder(RestModule instance) {
    // checkNotNull throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.providerOkHttpBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
