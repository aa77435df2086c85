/*
 * Writes a ViewModelFactory into the viewModelFactory field of a SignUpFragment. injectMembers
 * gets a factory from the provider on each call and passes it to the static
 * injectViewModelFactory. Other code can call injectViewModelFactory directly with a factory it
 * holds, and create builds the injector.
 */
package cu.uci.android.apklis.ui.fragment.account.login.signup;

import cu.uci.android.apklis.utils.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the shared ViewModelFactory on SignUpFragment.
 */
public final class SignUpFragment_MembersInjector implements MembersInjector<SignUpFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public SignUpFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SignUpFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new SignUpFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SignUpFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(
      SignUpFragment instance, ViewModelFactory viewModelFactory) {
    // Direct field assignment; a second injection replaces the first factory.
    instance.viewModelFactory = viewModelFactory;
  }
}
