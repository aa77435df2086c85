/*
 * Produces an RxDownloader by passing a Context and Preferences, each fetched from its provider,
 * to AppModule.providerRxDownload. get() keeps nothing between calls, so every call fetches both
 * values and runs the module method again. create and the constructor only store the module and
 * the two providers.
 */
package cu.uci.android.apklis.di.module;

import android.content.Context;

import cu.uci.android.apklis.preferences.Preferences;
import cu.uci.android.apklis.rxdownload.RxDownloader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProviderRxDownloadFactory implements Factory<RxDownloader> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Preferences> preferencesProvider;

  public AppModule_ProviderRxDownloadFactory(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public RxDownloader get() {
    return proxyProviderRxDownload(
        module, contextProvider.get(), preferencesProvider.get());
  }

  public static AppModule_ProviderRxDownloadFactory create(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider) {
    return new AppModule_ProviderRxDownloadFactory(
        module, contextProvider, preferencesProvider);
  }

  /**
   * A null result from the module method makes checkNotNull throw a NullPointerException with the
   * message shown, so the failure happens at lookup rather than later in code that uses the
   * downloader.
   */
  public static RxDownloader proxyProviderRxDownload(
      AppModule instance, Context context, Preferences prefs) {
    return Preconditions.checkNotNull(
        instance.providerRxDownload(context, prefs),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
