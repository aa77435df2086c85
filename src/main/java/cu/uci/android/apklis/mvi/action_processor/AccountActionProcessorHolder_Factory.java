/*
 * Dagger factory for AccountActionProcessorHolder that keeps a Provider for the repository and
 * reads it only when a holder is built, so the factory itself builds nothing.
 */
package cu.uci.android.apklis.mvi.action_processor;

import cu.uci.android.apklis.rest.repository.ApklisRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new AccountActionProcessorHolder on each get(); nothing is cached here.
 */
public final class AccountActionProcessorHolder_Factory implements Factory<AccountActionProcessorHolder> {
  /**
   * RepositoryModule scopes the repository Singleton, so every holder from this factory gets the
   * same instance.
   */
  private final Provider<ApklisRepository> apklisRepositoryProvider;

  public AccountActionProcessorHolder_Factory(
      Provider<ApklisRepository> apklisRepositoryProvider) {
    this.apklisRepositoryProvider = apklisRepositoryProvider;
  }

  @Override
  public AccountActionProcessorHolder get() {
    return provideInstance(apklisRepositoryProvider);
  }

  /**
   * Reads the provider once per call.
   */
  public static AccountActionProcessorHolder provideInstance(
      Provider<ApklisRepository> apklisRepositoryProvider) {
    return new AccountActionProcessorHolder(apklisRepositoryProvider.get());
  }

  /**
   * Wiring uses create; newAccountActionProcessorHolder builds from a repository already in hand.
   */
  public static AccountActionProcessorHolder_Factory create(
      Provider<ApklisRepository> apklisRepositoryProvider) {
    return new AccountActionProcessorHolder_Factory(apklisRepositoryProvider);
  }

  public static AccountActionProcessorHolder newAccountActionProcessorHolder(
      ApklisRepository apklisRepository) {
    return new AccountActionProcessorHolder(apklisRepository);
  }
}
