/*
 * Creates ProfileViewModel instances for dependency injection. get() goes through provideInstance,
 * which pulls a ProfileActionProcessorHolder from the provider and passes it to the constructor.
 * create wraps a provider in a factory, and newProfileViewModel builds a view model from a holder
 * already at hand.
 */
package cu.uci.android.apklis.ui.fragment.account.profile;

import cu.uci.android.apklis.mvi.action_processor.ProfileActionProcessorHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new ProfileViewModel on each get(); nothing is cached here.
 */
public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<ProfileActionProcessorHolder> profileActionProcessorHolderProvider;

  public ProfileViewModel_Factory(
      Provider<ProfileActionProcessorHolder> profileActionProcessorHolderProvider) {
    this.profileActionProcessorHolderProvider = profileActionProcessorHolderProvider;
  }

  @Override
  public ProfileViewModel get() {
    // The provider is asked again on each call, so whether two view models share a holder depends
    // on how that provider is bound.
    return provideInstance(profileActionProcessorHolderProvider);
  }

  public static ProfileViewModel provideInstance(
      Provider<ProfileActionProcessorHolder> profileActionProcessorHolderProvider) {
    return new ProfileViewModel(profileActionProcessorHolderProvider.get());
  }

  public static ProfileViewModel_Factory create(
      Provider<ProfileActionProcessorHolder> profileActionProcessorHolderProvider) {
    return new ProfileViewModel_Factory(profileActionProcessorHolderProvider);
  }

  public static ProfileViewModel newProfileViewModel(
      ProfileActionProcessorHolder profileActionProcessorHolder) {
    return new ProfileViewModel(profileActionProcessorHolder);
  }
}
