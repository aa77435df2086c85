/*
 * Fills the injected viewModelFactory and preferences fields of an AppReviewFragment that already
 * exists. injectMembers() takes one value from each stored provider and hands it to a static
 * setter, which assigns the field directly. The same setters also accept values already in hand.
 */
package cu.uci.android.apklis.ui.fragment.app.detail;

import cu.uci.android.apklis.preferences.Preferences;
import cu.uci.android.apklis.utils.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the shared ViewModelFactory and the shared Preferences on AppReviewFragment.
 */
public final class AppReviewFragment_MembersInjector implements MembersInjector<AppReviewFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  private final Provider<Preferences> preferencesProvider;

  /**
   * Only the providers are stored here. Their values are fetched later, in injectMembers().
   */
  public AppReviewFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<Preferences> preferencesProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<AppReviewFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<Preferences> preferencesProvider) {
    return new AppReviewFragment_MembersInjector(viewModelFactoryProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(AppReviewFragment instance) {
    // The factory is assigned first, then the preferences. Each provider is asked once for each
    // fragment injected.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectViewModelFactory(
      AppReviewFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectPreferences(
      AppReviewFragment instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
