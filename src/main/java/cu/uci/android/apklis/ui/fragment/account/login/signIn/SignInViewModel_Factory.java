/*
 * Creates SignInViewModel instances for dependency injection. get() goes through provideInstance,
 * which pulls a SignInActionProcessorHolder from the provider and passes it to the constructor.
 * create wraps a provider in a factory, and newSignInViewModel builds a view model from a holder
 * already in hand.
 */
package cu.uci.android.apklis.ui.fragment.account.login.signIn;

import cu.uci.android.apklis.mvi.action_processor.SignInActionProcessorHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new SignInViewModel on each get(); nothing is cached here.
 */
public final class SignInViewModel_Factory implements Factory<SignInViewModel> {
  private final Provider<SignInActionProcessorHolder> signInActionProcessorHolderProvider;

  public SignInViewModel_Factory(
      Provider<SignInActionProcessorHolder> signInActionProcessorHolderProvider) {
    this.signInActionProcessorHolderProvider = signInActionProcessorHolderProvider;
  }

  @Override
  public SignInViewModel get() {
    // The provider is asked again on each call, so whether view models share a holder depends on
    // its binding.
    return provideInstance(signInActionProcessorHolderProvider);
  }

  public static SignInViewModel provideInstance(
      Provider<SignInActionProcessorHolder> signInActionProcessorHolderProvider) {
    return new SignInViewModel(signInActionProcessorHolderProvider.get());
  }

  public static SignInViewModel_Factory create(
      Provider<SignInActionProcessorHolder> signInActionProcessorHolderProvider) {
    return new SignInViewModel_Factory(signInActionProcessorHolderProvider);
  }

  public static SignInViewModel newSignInViewModel(
      SignInActionProcessorHolder signInActionProcessorHolder) {
    return new SignInViewModel(signInActionProcessorHolder);
  }
}
