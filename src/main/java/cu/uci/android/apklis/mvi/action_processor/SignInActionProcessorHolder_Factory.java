/*
 * Dagger factory for SignInActionProcessorHolder keeping Providers for the repository and
 * Preferences, read only when get() builds a holder, so wiring the factory resolves neither.
 */
package cu.uci.android.apklis.mvi.action_processor;

import cu.uci.android.apklis.preferences.Preferences;
import cu.uci.android.apklis.rest.repository.ApklisRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new SignInActionProcessorHolder on each get(); nothing is cached here.
 */
public final class SignInActionProcessorHolder_Factory implements Factory<SignInActionProcessorHolder> {
  /**
   * Singleton-scoped in RepositoryModule, so each sign-in holder gets the same repository.
   */
  private final Provider<ApklisRepository> apklisRepositoryProvider;

  /**
   * This factory does not decide whether Preferences is shared; its provider's scope does.
   */
  private final Provider<Preferences> preferencesProvider;

  public SignInActionProcessorHolder_Factory(
      Provider<ApklisRepository> apklisRepositoryProvider,
      Provider<Preferences> preferencesProvider) {
    this.apklisRepositoryProvider = apklisRepositoryProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public SignInActionProcessorHolder get() {
    return provideInstance(apklisRepositoryProvider, preferencesProvider);
  }

  public static SignInActionProcessorHolder provideInstance(
      Provider<ApklisRepository> apklisRepositoryProvider,
      Provider<Preferences> preferencesProvider) {
    // Reads the repository, then Preferences, matching the constructor's order; a throwing
    // provider leaves no holder built.
    return new SignInActionProcessorHolder(apklisRepositoryProvider.get(), preferencesProvider.get());
  }

  /**
   * create only stores the providers and reads none.
   */
  public static SignInActionProcessorHolder_Factory create(
      Provider<ApklisRepository> apklisRepositoryProvider,
      Provider<Preferences> preferencesProvider) {
    return new SignInActionProcessorHolder_Factory(apklisRepositoryProvider, preferencesProvider);
  }

  /**
   * For values already resolved; no provider is read.
   */
  public static SignInActionProcessorHolder newSignInActionProcessorHolder(
      ApklisRepository apklisRepository,
      Preferences preferences) {
    return new SignInActionProcessorHolder(apklisRepository, preferences);
  }
}
