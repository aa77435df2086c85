/*
 * Dagger factory for CategoryAppActionProcessorHolder holding Providers for the repository and
 * Context, read only when get() builds a holder, so creating the factory resolves neither.
 */
package cu.uci.android.apklis.mvi.action_processor;

import android.content.Context;

import cu.uci.android.apklis.rest.repository.ApklisRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new CategoryAppActionProcessorHolder on each get(); nothing is cached here.
 */
public final class CategoryAppActionProcessorHolder_Factory implements Factory<CategoryAppActionProcessorHolder> {
  /**
   * Singleton in RepositoryModule, so all category holders share one repository.
   */
  private final Provider<ApklisRepository> apklisRepositoryProvider;

  /**
   * Resolves to the Application that AppModule binds as Context.
   */
  private final Provider<Context> contextProvider;

  public CategoryAppActionProcessorHolder_Factory(
      Provider<ApklisRepository> apklisRepositoryProvider,
      Provider<Context> contextProvider) {
    this.apklisRepositoryProvider = apklisRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public CategoryAppActionProcessorHolder get() {
    // Each call reads both providers afresh.
    return provideInstance(apklisRepositoryProvider, contextProvider);
  }

  public static CategoryAppActionProcessorHolder provideInstance(
      Provider<ApklisRepository> apklisRepositoryProvider,
      Provider<Context> contextProvider) {
    // The repository is read before the Context, matching the constructor; a throwing provider
    // leaves no holder.
    return new CategoryAppActionProcessorHolder(apklisRepositoryProvider.get(), contextProvider.get());
  }

  /**
   * create stores the providers only; newCategoryAppActionProcessorHolder below takes values
   * already resolved.
   */
  public static CategoryAppActionProcessorHolder_Factory create(
      Provider<ApklisRepository> apklisRepositoryProvider,
      Provider<Context> contextProvider) {
    return new CategoryAppActionProcessorHolder_Factory(apklisRepositoryProvider, contextProvider);
  }

  public static CategoryAppActionProcessorHolder newCategoryAppActionProcessorHolder(
      ApklisRepository apklisRepository,
      Context context) {
    return new CategoryAppActionProcessorHolder(apklisRepository, context);
  }
}
