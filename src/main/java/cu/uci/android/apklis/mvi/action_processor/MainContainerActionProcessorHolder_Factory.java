/*
 * Dagger factory for MainContainerActionProcessorHolder that holds one Provider for the repository
 * and reads it only inside get(), so the factory resolves nothing when it is created.
 */
package cu.uci.android.apklis.mvi.action_processor;

import cu.uci.android.apklis.rest.repository.ApklisRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new MainContainerActionProcessorHolder on each get(); nothing is cached here.
 */
public final class MainContainerActionProcessorHolder_Factory implements Factory<MainContainerActionProcessorHolder> {
  /**
   * RepositoryModule scopes this Singleton, so every main-container holder shares the repository.
   */
  private final Provider<ApklisRepository> apklisRepositoryProvider;

  public MainContainerActionProcessorHolder_Factory(
      Provider<ApklisRepository> apklisRepositoryProvider) {
    this.apklisRepositoryProvider = apklisRepositoryProvider;
  }

  @Override
  public MainContainerActionProcessorHolder get() {
    return provideInstance(apklisRepositoryProvider);
  }

  public static MainContainerActionProcessorHolder provideInstance(
      Provider<ApklisRepository> apklisRepositoryProvider) {
    // One provider read per holder; if it throws, no holder is built.
    return new MainContainerActionProcessorHolder(apklisRepositoryProvider.get());
  }

  /**
   * create only stores the provider; newMainContainerActionProcessorHolder skips providers
   * entirely for a ready repository.
   */
  public static MainContainerActionProcessorHolder_Factory create(
      Provider<ApklisRepository> apklisRepositoryProvider) {
    return new MainContainerActionProcessorHolder_Factory(apklisRepositoryProvider);
  }

  public static MainContainerActionProcessorHolder newMainContainerActionProcessorHolder(
      ApklisRepository apklisRepository) {
    return new MainContainerActionProcessorHolder(apklisRepository);
  }
}
