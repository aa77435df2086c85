/*
 * Dagger factory for ListAppActionProcessorHolder: it keeps Providers for the repository and
 * Context and asks them for values only inside get(), so wiring the factory builds neither.
 */
package cu.uci.android.apklis.mvi.action_processor;

import android.content.Context;

import cu.uci.android.apklis.rest.repository.ApklisRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new ListAppActionProcessorHolder on each get(); nothing is cached here.
 */
public final class ListAppActionProcessorHolder_Factory implements Factory<ListAppActionProcessorHolder> {
  /**
   * RepositoryModule makes the repository Singleton, hence one instance across every list holder.
   */
  private final Provider<ApklisRepository> apklisRepositoryProvider;

  /**
   * In this graph AppModule supplies the Application here.
   */
  private final Provider<Context> contextProvider;

  public ListAppActionProcessorHolder_Factory(
      Provider<ApklisRepository> apklisRepositoryProvider,
      Provider<Context> contextProvider) {
    this.apklisRepositoryProvider = apklisRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ListAppActionProcessorHolder get() {
    return provideInstance(apklisRepositoryProvider, contextProvider);
  }

  public static ListAppActionProcessorHolder provideInstance(
      Provider<ApklisRepository> apklisRepositoryProvider,
      Provider<Context> contextProvider) {
    // Repository first, then Context, in constructor order; an exception from either provider
    // escapes before the holder exists.
    return new ListAppActionProcessorHolder(apklisRepositoryProvider.get(), contextProvider.get());
  }

  public static ListAppActionProcessorHolder_Factory create(
      Provider<ApklisRepository> apklisRepositoryProvider,
      Provider<Context> contextProvider) {
    return new ListAppActionProcessorHolder_Factory(apklisRepositoryProvider, contextProvider);
  }

  /**
   * Takes already resolved values and reads no provider; create above only stores providers.
   */
  public static ListAppActionProcessorHolder newListAppActionProcessorHolder(
      ApklisRepository apklisRepository,
      Context context) {
    return new ListAppActionProcessorHolder(apklisRepository, context);
  }
}
