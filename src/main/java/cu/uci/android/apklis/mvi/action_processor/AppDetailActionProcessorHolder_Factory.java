/*
 * Dagger factory for AppDetailActionProcessorHolder that stores four Providers and reads each one
 * only when get() builds a holder, so nothing is resolved while the graph is wired.
 */
package cu.uci.android.apklis.mvi.action_processor;

import android.content.Context;

import cu.uci.android.apklis.preferences.Preferences;
import cu.uci.android.apklis.rest.repository.ApklisRepository;
import cu.uci.android.apklis.rxdownload.RxDownloader;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new AppDetailActionProcessorHolder on each get(); nothing is cached here.
 */
public final class AppDetailActionProcessorHolder_Factory implements Factory<AppDetailActionProcessorHolder> {
  /**
   * RepositoryModule scopes the repository Singleton, so every holder shares it.
   */
  private final Provider<ApklisRepository> apklisRepositoryProvider;

  /**
   * In this graph Context resolves to AppModule's Application binding.
   */
  private final Provider<Context> contextProvider;

  /**
   * AppModule scopes RxDownloader Singleton, so every detail holder gets the same downloader
   * instance.
   */
  private final Provider<RxDownloader> rxDownloaderProvider;

  /**
   * The scope of Preferences is set where it is provided, so whether it is shared is not decided
   * here.
   */
  private final Provider<Preferences> preferencesProvider;

  public AppDetailActionProcessorHolder_Factory(
      Provider<ApklisRepository> apklisRepositoryProvider,
      Provider<Context> contextProvider,
      Provider<RxDownloader> rxDownloaderProvider,
      Provider<Preferences> preferencesProvider) {
    this.apklisRepositoryProvider = apklisRepositoryProvider;
    this.contextProvider = contextProvider;
    this.rxDownloaderProvider = rxDownloaderProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public AppDetailActionProcessorHolder get() {
    return provideInstance(apklisRepositoryProvider, contextProvider, rxDownloaderProvider, preferencesProvider);
  }

  public static AppDetailActionProcessorHolder provideInstance(
      Provider<ApklisRepository> apklisRepositoryProvider,
      Provider<Context> contextProvider,
      Provider<RxDownloader> rxDownloaderProvider,
      Provider<Preferences> preferencesProvider) {
    // Reads the providers in constructor order: repository, Context, RxDownloader, Preferences;
    // the first provider to throw stops the build and no holder is returned.
    return new AppDetailActionProcessorHolder(apklisRepositoryProvider.get(), contextProvider.get(), rxDownloaderProvider.get(), preferencesProvider.get());
  }

  public static AppDetailActionProcessorHolder_Factory create(
      Provider<ApklisRepository> apklisRepositoryProvider,
      Provider<Context> contextProvider,
      Provider<RxDownloader> rxDownloaderProvider,
      Provider<Preferences> preferencesProvider) {
    // create only stores the providers; nothing is resolved until get().
    return new AppDetailActionProcessorHolder_Factory(apklisRepositoryProvider, contextProvider, rxDownloaderProvider, preferencesProvider);
  }

  /**
   * For callers that already hold the four values; no provider is touched.
   */
  public static AppDetailActionProcessorHolder newAppDetailActionProcessorHolder(
      ApklisRepository apklisRepository,
      Context context,
      RxDownloader rxDownloader,
      Preferences preferences) {
    return new AppDetailActionProcessorHolder(apklisRepository, context, rxDownloader, preferences);
  }
}
