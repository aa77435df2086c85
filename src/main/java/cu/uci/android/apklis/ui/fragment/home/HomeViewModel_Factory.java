/*
 * Creates HomeViewModel objects for Dagger. get() defers to provideInstance, which pulls a
 * SnapAppActionProcessorHolder from the provider and passes it to the constructor. create wraps a
 * provider in a new factory, and newHomeViewModel builds a view model from a holder already in
 * hand, without any provider.
 */
package cu.uci.android.apklis.ui.fragment.home;

import cu.uci.android.apklis.mvi.action_processor.SnapAppActionProcessorHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new HomeViewModel on each get(); nothing is cached here.
 */
public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<SnapAppActionProcessorHolder> actionProcessorHolderProvider;

  public HomeViewModel_Factory(
      Provider<SnapAppActionProcessorHolder> actionProcessorHolderProvider) {
    this.actionProcessorHolderProvider = actionProcessorHolderProvider;
  }

  @Override
  public HomeViewModel get() {
    return provideInstance(actionProcessorHolderProvider);
  }

  public static HomeViewModel provideInstance(
      Provider<SnapAppActionProcessorHolder> actionProcessorHolderProvider) {
    // The holder is fetched when each view model is built, so every view model gets whatever the
    // provider returns at that moment.
    return new HomeViewModel(actionProcessorHolderProvider.get());
  }

  public static HomeViewModel_Factory create(
      Provider<SnapAppActionProcessorHolder> actionProcessorHolderProvider) {
    return new HomeViewModel_Factory(actionProcessorHolderProvider);
  }

  public static HomeViewModel newHomeViewModel(
      SnapAppActionProcessorHolder actionProcessorHolder) {
    return new HomeViewModel(actionProcessorHolder);
  }
}
