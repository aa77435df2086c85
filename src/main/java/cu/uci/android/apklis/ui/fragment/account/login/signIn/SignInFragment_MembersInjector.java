/*
 * Writes a ViewModelFactory into the viewModelFactory field of a SignInFragment. injectMembers
 * asks the provider for a factory each time and passes it to the static injectViewModelFactory.
 * Callers that already hold a factory can use injectViewModelFactory directly, and create builds
 * the injector.
 */
package cu.uci.android.apklis.ui.fragment.account.login.signIn;

import cu.uci.android.apklis.utils.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the shared ViewModelFactory on SignInFragment.
 */
public final class SignInFragment_MembersInjector implements MembersInjector<SignInFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public SignInFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SignInFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new SignInFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SignInFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(
      SignInFragment instance, ViewModelFactory viewModelFactory) {
    // Assigned straight to the field, replacing any earlier factory.
    instance.viewModelFactory = viewModelFactory;
  }
}
