/*
 * Creates SettingsViewModel objects for Dagger. get() defers to provideInstance, which pulls a
 * SettingsActionProcessorHolder from the provider and passes it to the constructor. create wraps a
 * provider in a new factory, and newSettingsViewModel builds a view model from a holder already in
 * hand.
 */
package cu.uci.android.apklis.ui.fragment.settings;

import cu.uci.android.apklis.mvi.action_processor.SettingsActionProcessorHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new SettingsViewModel on each get(); nothing is cached here.
 */
public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<SettingsActionProcessorHolder> actionProcessorHolderProvider;

  public SettingsViewModel_Factory(
      Provider<SettingsActionProcessorHolder> actionProcessorHolderProvider) {
    this.actionProcessorHolderProvider = actionProcessorHolderProvider;
  }

  @Override
  public SettingsViewModel get() {
    return provideInstance(actionProcessorHolderProvider);
  }

  public static SettingsViewModel provideInstance(
      Provider<SettingsActionProcessorHolder> actionProcessorHolderProvider) {
    // The holder is fetched anew for each view model, so each one gets whatever the provider
    // returns at that moment.
    return new SettingsViewModel(actionProcessorHolderProvider.get());
  }

  public static SettingsViewModel_Factory create(
      Provider<SettingsActionProcessorHolder> actionProcessorHolderProvider) {
    return new SettingsViewModel_Factory(actionProcessorHolderProvider);
  }

  public static SettingsViewModel newSettingsViewModel(
      SettingsActionProcessorHolder actionProcessorHolder) {
    return new SettingsViewModel(actionProcessorHolder);
  }
}
