/*
 * Supplies ApklisViewModel instances through Dagger. get() passes the stored provider to the
 * static provideInstance(), which asks it for one action processor holder and gives that holder to
 * the view model constructor. create() wraps a provider in a new factory, and newApklisViewModel()
 * skips providers and takes a holder already in hand.
 */
package cu.uci.android.apklis.ui.fragment.apklis;

import cu.uci.android.apklis.mvi.action_processor.ApklisActionProcessorHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new ApklisViewModel on each get(); nothing is cached here.
 */
public final class ApklisViewModel_Factory implements Factory<ApklisViewModel> {
  private final Provider<ApklisActionProcessorHolder> actionProcessorHolderProvider;

  public ApklisViewModel_Factory(
      Provider<ApklisActionProcessorHolder> actionProcessorHolderProvider) {
    this.actionProcessorHolderProvider = actionProcessorHolderProvider;
  }

  @Override
  public ApklisViewModel get() {
    return provideInstance(actionProcessorHolderProvider);
  }

  public static ApklisViewModel provideInstance(
      Provider<ApklisActionProcessorHolder> actionProcessorHolderProvider) {
    // The provider is asked again on each call, so whether two view models share one holder
    // depends only on how that provider scopes it.
    return new ApklisViewModel(actionProcessorHolderProvider.get());
  }

  public static ApklisViewModel_Factory create(
      Provider<ApklisActionProcessorHolder> actionProcessorHolderProvider) {
    return new ApklisViewModel_Factory(actionProcessorHolderProvider);
  }

  public static ApklisViewModel newApklisViewModel(
      ApklisActionProcessorHolder actionProcessorHolder) {
    return new ApklisViewModel(actionProcessorHolder);
  }
}
