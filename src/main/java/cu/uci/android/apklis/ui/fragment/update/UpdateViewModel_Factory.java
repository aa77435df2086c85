/*
 * Creates UpdateViewModel objects for Dagger. UpdateViewModel needs three collaborators, a
 * Context, an UpdateAppActionProcessorHolder and the Preferences, each taken from its own
 * provider. get() defers to provideInstance, which asks all three providers and passes their
 * values to the constructor. create wraps three providers in a new factory, and newUpdateViewModel
 * builds a view model from values already in hand.
 */
package cu.uci.android.apklis.ui.fragment.update;

import android.content.Context;

import cu.uci.android.apklis.mvi.action_processor.UpdateAppActionProcessorHolder;
import cu.uci.android.apklis.preferences.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new UpdateViewModel on each get(); nothing is cached here.
 */
public final class UpdateViewModel_Factory implements Factory<UpdateViewModel> {
  /**
   * Which Context this yields, application or other, is decided where the provider is bound, not
   * here.
   */
  private final Provider<Context> contextProvider;

  private final Provider<UpdateAppActionProcessorHolder> actionProcessorHolderProvider;

  private final Provider<Preferences> preferencesProvider;

  public UpdateViewModel_Factory(
      Provider<Context> contextProvider,
      Provider<UpdateAppActionProcessorHolder> actionProcessorHolderProvider,
      Provider<Preferences> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.actionProcessorHolderProvider = actionProcessorHolderProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public UpdateViewModel get() {
    // Every get() builds a new view model; nothing is stored between calls.
    return provideInstance(contextProvider, actionProcessorHolderProvider, preferencesProvider);
  }

  public static UpdateViewModel provideInstance(
      Provider<Context> contextProvider,
      Provider<UpdateAppActionProcessorHolder> actionProcessorHolderProvider,
      Provider<Preferences> preferencesProvider) {
    // Java evaluates arguments left to right, so the providers are asked in the order context,
    // holder, preferences. The constructor takes them in that same order, so swapping the two
    // provider parameters would not compile because their types differ.
    return new UpdateViewModel(contextProvider.get(), actionProcessorHolderProvider.get(), preferencesProvider.get());
  }

  public static UpdateViewModel_Factory create(
      Provider<Context> contextProvider,
      Provider<UpdateAppActionProcessorHolder> actionProcessorHolderProvider,
      Provider<Preferences> preferencesProvider) {
    return new UpdateViewModel_Factory(contextProvider, actionProcessorHolderProvider, preferencesProvider);
  }

  public static UpdateViewModel newUpdateViewModel(
      Context context,
      UpdateAppActionProcessorHolder actionProcessorHolder,
      Preferences preferences) {
    // Skips the providers entirely, so the caller owns the choice of each instance.
    return new UpdateViewModel(context, actionProcessorHolder, preferences);
  }
}
