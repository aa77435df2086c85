/*
 * Creates AccountViewModel instances for dependency injection. get() goes through provideInstance,
 * which pulls an AccountActionProcessorHolder from the provider and passes it to the constructor.
 * create wraps a provider in a factory, and newAccountViewModel builds a view model from a holder
 * already at hand.
 */
package cu.uci.android.apklis.ui.fragment.account.account;

import cu.uci.android.apklis.mvi.action_processor.AccountActionProcessorHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new AccountViewModel on each get(); nothing is cached here.
 */
public final class AccountViewModel_Factory implements Factory<AccountViewModel> {
  private final Provider<AccountActionProcessorHolder> actionProcessorHolderProvider;

  public AccountViewModel_Factory(
      Provider<AccountActionProcessorHolder> actionProcessorHolderProvider) {
    this.actionProcessorHolderProvider = actionProcessorHolderProvider;
  }

  @Override
  public AccountViewModel get() {
    // Each call asks the provider again, so whether two view models share a holder depends on how
    // that provider is bound.
    return provideInstance(actionProcessorHolderProvider);
  }

  public static AccountViewModel provideInstance(
      Provider<AccountActionProcessorHolder> actionProcessorHolderProvider) {
    return new AccountViewModel(actionProcessorHolderProvider.get());
  }

  public static AccountViewModel_Factory create(
      Provider<AccountActionProcessorHolder> actionProcessorHolderProvider) {
    return new AccountViewModel_Factory(actionProcessorHolderProvider);
  }

  public static AccountViewModel newAccountViewModel(
      AccountActionProcessorHolder actionProcessorHolder) {
    return new AccountViewModel(actionProcessorHolder);
  }
}
