/*
 * Creates SignUpViewModel instances for dependency injection. get() goes through provideInstance,
 * which pulls a SignUpActionProcessorHolder from the provider and passes it to the constructor.
 * create wraps a provider in a factory, and newSignUpViewModel builds a view model from a holder
 * already at hand.
 */
package cu.uci.android.apklis.ui.fragment.account.login.signup;

import cu.uci.android.apklis.mvi.action_processor.SignUpActionProcessorHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new SignUpViewModel on each get(); nothing is cached here.
 */
public final class SignUpViewModel_Factory implements Factory<SignUpViewModel> {
  private final Provider<SignUpActionProcessorHolder> signUpActionProcessorHolderProvider;

  public SignUpViewModel_Factory(
      Provider<SignUpActionProcessorHolder> signUpActionProcessorHolderProvider) {
    this.signUpActionProcessorHolderProvider = signUpActionProcessorHolderProvider;
  }

  @Override
  public SignUpViewModel get() {
    // The provider is asked again on each call, so whether view models share a holder depends on
    // how it is bound.
    return provideInstance(signUpActionProcessorHolderProvider);
  }

  public static SignUpViewModel provideInstance(
      Provider<SignUpActionProcessorHolder> signUpActionProcessorHolderProvider) {
    return new SignUpViewModel(signUpActionProcessorHolderProvider.get());
  }

  public static SignUpViewModel_Factory create(
      Provider<SignUpActionProcessorHolder> signUpActionProcessorHolderProvider) {
    return new SignUpViewModel_Factory(signUpActionProcessorHolderProvider);
  }

  public static SignUpViewModel newSignUpViewModel(
      SignUpActionProcessorHolder signUpActionProcessorHolder) {
    return new SignUpViewModel(signUpActionProcessorHolder);
  }
}
