/*
 * Fills the two injected fields of an AppGenaralDetailFragment that already exists.
 * injectMembers() reads one ViewModelFactory and one Preferences from the stored providers and
 * passes each to its own static setter, which assigns the field directly. The static setters can
 * also be called alone with values already in hand.
 */
package cu.uci.android.apklis.ui.fragment.app.detail;

import cu.uci.android.apklis.preferences.Preferences;
import cu.uci.android.apklis.utils.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the shared ViewModelFactory and the shared Preferences on AppGenaralDetailFragment.
 */
public final class AppGenaralDetailFragment_MembersInjector implements MembersInjector<AppGenaralDetailFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  private final Provider<Preferences> preferencesProvider;

  /**
   * Keeps providers rather than values, so nothing is fetched until injectMembers() runs.
   */
  public AppGenaralDetailFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<Preferences> preferencesProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<AppGenaralDetailFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<Preferences> preferencesProvider) {
    return new AppGenaralDetailFragment_MembersInjector(viewModelFactoryProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(AppGenaralDetailFragment instance) {
    // The factory is set before the preferences. Each provider is asked once for each fragment
    // injected.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectViewModelFactory(
      AppGenaralDetailFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectPreferences(
      AppGenaralDetailFragment instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
