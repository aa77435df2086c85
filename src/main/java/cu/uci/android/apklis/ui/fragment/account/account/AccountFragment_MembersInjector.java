/*
 * Writes a ViewModelFactory into the viewModelFactory field of an AccountFragment. injectMembers
 * asks the provider for a factory on each call and passes it to the static injectViewModelFactory.
 * Other code can also call injectViewModelFactory directly with a factory it already has. create
 * builds the injector from a provider.
 */
package cu.uci.android.apklis.ui.fragment.account.account;

import cu.uci.android.apklis.utils.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the shared ViewModelFactory on AccountFragment.
 */
public final class AccountFragment_MembersInjector implements MembersInjector<AccountFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public AccountFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<AccountFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new AccountFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AccountFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(
      AccountFragment instance, ViewModelFactory viewModelFactory) {
    // The field is assigned directly with no setter, so whatever was there before is replaced.
    instance.viewModelFactory = viewModelFactory;
  }
}
