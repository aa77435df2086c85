/*
 * Supplies AppDetailViewModel instances through Dagger from three providers: the action processor
 * holder, an Android Context and the Preferences. get() forwards the stored providers to
 * provideInstance(), which asks each provider once per call and passes the three results to the
 * constructor. create() wraps the providers in a new factory, while newAppDetailViewModel() takes
 * values already in hand.
 */
package cu.uci.android.apklis.ui.fragment.app.detail;

import android.content.Context;

import cu.uci.android.apklis.mvi.action_processor.AppDetailActionProcessorHolder;
import cu.uci.android.apklis.preferences.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new AppDetailViewModel on each get(); nothing is cached here.
 */
public final class AppDetailViewModel_Factory implements Factory<AppDetailViewModel> {
  private final Provider<AppDetailActionProcessorHolder> actionProcessorHolderProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Preferences> preferencesProvider;

  /**
   * The constructor, create() and provideInstance() all take the providers in the same order
   * (holder, context, preferences), because they pass them on by position.
   */
  public AppDetailViewModel_Factory(
      Provider<AppDetailActionProcessorHolder> actionProcessorHolderProvider,
      Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider) {
    this.actionProcessorHolderProvider = actionProcessorHolderProvider;
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public AppDetailViewModel get() {
    return provideInstance(actionProcessorHolderProvider, contextProvider, preferencesProvider);
  }

  public static AppDetailViewModel provideInstance(
      Provider<AppDetailActionProcessorHolder> actionProcessorHolderProvider,
      Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider) {
    // Java evaluates the arguments left to right, so the holder is fetched first, then the
    // context, then the preferences. If one provider throws, no view model is built.
    return new AppDetailViewModel(actionProcessorHolderProvider.get(), contextProvider.get(), preferencesProvider.get());
  }

  public static AppDetailViewModel_Factory create(
      Provider<AppDetailActionProcessorHolder> actionProcessorHolderProvider,
      Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider) {
    return new AppDetailViewModel_Factory(actionProcessorHolderProvider, contextProvider, preferencesProvider);
  }

  public static AppDetailViewModel newAppDetailViewModel(
      AppDetailActionProcessorHolder actionProcessorHolder,
      Context context,
      Preferences preferences) {
    return new AppDetailViewModel(actionProcessorHolder, context, preferences);
  }
}
