/*
 * Dagger factory for ApklisActionProcessorHolder that holds three Providers and resolves them only
 * on get(), so building the factory creates none of the repository, Context or Preferences.
 */
package cu.uci.android.apklis.mvi.action_processor;

import android.content.Context;

import cu.uci.android.apklis.preferences.Preferences;
import cu.uci.android.apklis.rest.repository.ApklisRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new ApklisActionProcessorHolder on each get(); nothing is cached here.
 */
public final class ApklisActionProcessorHolder_Factory implements Factory<ApklisActionProcessorHolder> {
  /**
   * Singleton-scoped in RepositoryModule, so all holders share one repository.
   */
  private final Provider<ApklisRepository> apklisRepositoryProvider;

  /**
   * In this graph Context is AppModule's binding of the Application, so holders get the
   * application context.
   */
  private final Provider<Context> contextProvider;

  private final Provider<Preferences> preferencesProvider;

  public ApklisActionProcessorHolder_Factory(
      Provider<ApklisRepository> apklisRepositoryProvider,
      Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider) {
    this.apklisRepositoryProvider = apklisRepositoryProvider;
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public ApklisActionProcessorHolder get() {
    return provideInstance(apklisRepositoryProvider, contextProvider, preferencesProvider);
  }

  public static ApklisActionProcessorHolder provideInstance(
      Provider<ApklisRepository> apklisRepositoryProvider,
      Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider) {
    // Providers are read left to right in constructor order: repository, Context, then
    // Preferences; if one throws, no holder is built.
    return new ApklisActionProcessorHolder(apklisRepositoryProvider.get(), contextProvider.get(), preferencesProvider.get());
  }

  /**
   * create is how the wiring obtains this factory; it only stores the providers.
   */
  public static ApklisActionProcessorHolder_Factory create(
      Provider<ApklisRepository> apklisRepositoryProvider,
      Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider) {
    return new ApklisActionProcessorHolder_Factory(apklisRepositoryProvider, contextProvider, preferencesProvider);
  }

  /**
   * Builds directly from values already resolved, reading no provider.
   */
  public static ApklisActionProcessorHolder newApklisActionProcessorHolder(
      ApklisRepository apklisRepository,
      Context context,
      Preferences preferences) {
    return new ApklisActionProcessorHolder(apklisRepository, context, preferences);
  }
}
