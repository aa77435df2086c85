/*
 * Creates MainContainerViewModel objects for Dagger. get() defers to provideInstance, which pulls
 * a MainContainerActionProcessorHolder from the provider and hands it to the constructor. create
 * wraps a provider in a new factory, and newMainContainerViewModel builds a view model from a
 * holder already in hand, without going through any provider.
 */
package cu.uci.android.apklis.ui.fragment.main;

import cu.uci.android.apklis.mvi.action_processor.MainContainerActionProcessorHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new MainContainerViewModel on each get(); nothing is cached here.
 */
public final class MainContainerViewModel_Factory implements Factory<MainContainerViewModel> {
  private final Provider<MainContainerActionProcessorHolder> actionProcessorHolderProvider;

  public MainContainerViewModel_Factory(
      Provider<MainContainerActionProcessorHolder> actionProcessorHolderProvider) {
    this.actionProcessorHolderProvider = actionProcessorHolderProvider;
  }

  @Override
  public MainContainerViewModel get() {
    return provideInstance(actionProcessorHolderProvider);
  }

  public static MainContainerViewModel provideInstance(
      Provider<MainContainerActionProcessorHolder> actionProcessorHolderProvider) {
    // The provider is asked again for every view model, so each one receives whatever holder the
    // provider returns at that time.
    return new MainContainerViewModel(actionProcessorHolderProvider.get());
  }

  public static MainContainerViewModel_Factory create(
      Provider<MainContainerActionProcessorHolder> actionProcessorHolderProvider) {
    return new MainContainerViewModel_Factory(actionProcessorHolderProvider);
  }

  public static MainContainerViewModel newMainContainerViewModel(
      MainContainerActionProcessorHolder actionProcessorHolder) {
    return new MainContainerViewModel(actionProcessorHolder);
  }
}
