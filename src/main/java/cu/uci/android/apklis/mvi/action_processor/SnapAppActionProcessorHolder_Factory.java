/*
 * Supplies SnapAppActionProcessorHolder instances to injection. The factory keeps the repository
 * provider unresolved until get(), which goes through the static provideInstance to build the
 * holder. newSnapAppActionProcessorHolder is the direct path when a repository already exists.
 */
package cu.uci.android.apklis.mvi.action_processor;

import cu.uci.android.apklis.rest.repository.ApklisRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new SnapAppActionProcessorHolder on each get(); nothing is cached here.
 */
public final class SnapAppActionProcessorHolder_Factory implements Factory<SnapAppActionProcessorHolder> {
  private final Provider<ApklisRepository> apklisRepositoryProvider;

  public SnapAppActionProcessorHolder_Factory(
      Provider<ApklisRepository> apklisRepositoryProvider) {
    this.apklisRepositoryProvider = apklisRepositoryProvider;
  }

  @Override
  public SnapAppActionProcessorHolder get() {
    return provideInstance(apklisRepositoryProvider);
  }

  public static SnapAppActionProcessorHolder provideInstance(
      Provider<ApklisRepository> apklisRepositoryProvider) {
    // Each call resolves a repository, so two holders get the same repository only if the provider
    // returns the same one each time.
    return new SnapAppActionProcessorHolder(apklisRepositoryProvider.get());
  }

  public static SnapAppActionProcessorHolder_Factory create(
      Provider<ApklisRepository> apklisRepositoryProvider) {
    return new SnapAppActionProcessorHolder_Factory(apklisRepositoryProvider);
  }

  public static SnapAppActionProcessorHolder newSnapAppActionProcessorHolder(
      ApklisRepository apklisRepository) {
    return new SnapAppActionProcessorHolder(apklisRepository);
  }
}
