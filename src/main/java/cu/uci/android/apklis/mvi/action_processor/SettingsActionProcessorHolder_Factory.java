/*
 * Dagger factory for SettingsActionProcessorHolder that stores Providers for the repository and
 * Context and resolves them only inside get(), so creating the factory builds neither.
 */
package cu.uci.android.apklis.mvi.action_processor;

import android.content.Context;

import cu.uci.android.apklis.rest.repository.ApklisRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new SettingsActionProcessorHolder on each get(); nothing is cached here.
 */
public final class SettingsActionProcessorHolder_Factory implements Factory<SettingsActionProcessorHolder> {
  /**
   * RepositoryModule scopes it Singleton, so settings holders share one repository.
   */
  private final Provider<ApklisRepository> apklisRepositoryProvider;

  /**
   * Resolves to AppModule's Application binding in this graph.
   */
  private final Provider<Context> contextProvider;

  public SettingsActionProcessorHolder_Factory(
      Provider<ApklisRepository> apklisRepositoryProvider,
      Provider<Context> contextProvider) {
    this.apklisRepositoryProvider = apklisRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SettingsActionProcessorHolder get() {
    // Each call reads both providers again.
    return provideInstance(apklisRepositoryProvider, contextProvider);
  }

  public static SettingsActionProcessorHolder provideInstance(
      Provider<ApklisRepository> apklisRepositoryProvider,
      Provider<Context> contextProvider) {
    // The repository is resolved before the Context, following constructor order; if a provider
    // throws, the constructor never runs.
    return new SettingsActionProcessorHolder(apklisRepositoryProvider.get(), contextProvider.get());
  }

  /**
   * create just stores providers; newSettingsActionProcessorHolder below takes resolved values and
   * reads no provider.
   */
  public static SettingsActionProcessorHolder_Factory create(
      Provider<ApklisRepository> apklisRepositoryProvider,
      Provider<Context> contextProvider) {
    return new SettingsActionProcessorHolder_Factory(apklisRepositoryProvider, contextProvider);
  }

  public static SettingsActionProcessorHolder newSettingsActionProcessorHolder(
      ApklisRepository apklisRepository,
      Context context) {
    return new SettingsActionProcessorHolder(apklisRepository, context);
  }
}
