/*
 * Supplies SignUpActionProcessorHolder instances to dependency injection through Dagger's Factory
 * interface. get() asks the stored repository provider for a repository and passes it to the
 * holder's constructor. create() wraps a provider in a factory, while
 * newSignUpActionProcessorHolder builds a holder from a repository already in hand and uses no
 * provider.
 */
package cu.uci.android.apklis.mvi.action_processor;

import cu.uci.android.apklis.rest.repository.ApklisRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new SignUpActionProcessorHolder on each get(); nothing is cached here.
 */
public final class SignUpActionProcessorHolder_Factory implements Factory<SignUpActionProcessorHolder> {
  private final Provider<ApklisRepository> apklisRepositoryProvider;

  public SignUpActionProcessorHolder_Factory(
      Provider<ApklisRepository> apklisRepositoryProvider) {
    this.apklisRepositoryProvider = apklisRepositoryProvider;
  }

  @Override
  public SignUpActionProcessorHolder get() {
    return provideInstance(apklisRepositoryProvider);
  }

  public static SignUpActionProcessorHolder provideInstance(
      Provider<ApklisRepository> apklisRepositoryProvider) {
    // The provider is asked again on every call, so whether holders share one repository depends
    // on how that provider is scoped.
    return new SignUpActionProcessorHolder(apklisRepositoryProvider.get());
  }

  public static SignUpActionProcessorHolder_Factory create(
      Provider<ApklisRepository> apklisRepositoryProvider) {
    return new SignUpActionProcessorHolder_Factory(apklisRepositoryProvider);
  }

  public static SignUpActionProcessorHolder newSignUpActionProcessorHolder(
      ApklisRepository apklisRepository) {
    return new SignUpActionProcessorHolder(apklisRepository);
  }
}
