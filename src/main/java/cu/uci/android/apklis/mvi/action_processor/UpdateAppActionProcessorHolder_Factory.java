/*
 * Supplies UpdateAppActionProcessorHolder instances to injection, which need a repository, a
 * Context and an RxDownloader. The factory stores three providers and resolves them only when
 * get() runs; get() passes all three to the static provideInstance, which calls the holder's
 * constructor. create() builds the factory from the providers, and
 * newUpdateAppActionProcessorHolder builds a holder from values already resolved, without calling
 * any provider.
 */
package cu.uci.android.apklis.mvi.action_processor;

import android.content.Context;

import cu.uci.android.apklis.rest.repository.ApklisRepository;
import cu.uci.android.apklis.rxdownload.RxDownloader;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new UpdateAppActionProcessorHolder on each get(); nothing is cached here.
 */
public final class UpdateAppActionProcessorHolder_Factory implements Factory<UpdateAppActionProcessorHolder> {
  private final Provider<ApklisRepository> apklisRepositoryProvider;

  private final Provider<Context> contextProvider;

  private final Provider<RxDownloader> rxDownloaderProvider;

  /**
   * Storing the providers here does not call them, so building the factory never creates a
   * repository, context or downloader.
   */
  public UpdateAppActionProcessorHolder_Factory(
      Provider<ApklisRepository> apklisRepositoryProvider,
      Provider<Context> contextProvider,
      Provider<RxDownloader> rxDownloaderProvider) {
    this.apklisRepositoryProvider = apklisRepositoryProvider;
    this.contextProvider = contextProvider;
    this.rxDownloaderProvider = rxDownloaderProvider;
  }

  @Override
  public UpdateAppActionProcessorHolder get() {
    return provideInstance(apklisRepositoryProvider, contextProvider, rxDownloaderProvider);
  }

  public static UpdateAppActionProcessorHolder provideInstance(
      Provider<ApklisRepository> apklisRepositoryProvider,
      Provider<Context> contextProvider,
      Provider<RxDownloader> rxDownloaderProvider) {
    // The providers are called in constructor order: repository, then context, then downloader. If
    // one of them throws, the holder is never built.
    return new UpdateAppActionProcessorHolder(apklisRepositoryProvider.get(), contextProvider.get(), rxDownloaderProvider.get());
  }

  public static UpdateAppActionProcessorHolder_Factory create(
      Provider<ApklisRepository> apklisRepositoryProvider,
      Provider<Context> contextProvider,
      Provider<RxDownloader> rxDownloaderProvider) {
    return new UpdateAppActionProcessorHolder_Factory(apklisRepositoryProvider, contextProvider, rxDownloaderProvider);
  }

  /**
   * Takes resolved values, so callers that hold the objects can bypass the providers entirely.
   */
  public static UpdateAppActionProcessorHolder newUpdateAppActionProcessorHolder(
      ApklisRepository apklisRepository,
      Context context,
      RxDownloader rxDownloader) {
    return new UpdateAppActionProcessorHolder(apklisRepository, context, rxDownloader);
  }
}
