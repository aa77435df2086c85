/*
 * Fills the injected preferences and viewModelFactory fields of a ListAppsFragment that already
 * exists. injectMembers() takes one value from each stored provider and passes it to a static
 * setter, which assigns the field directly. The setters can also be called alone with values
 * already in hand.
 */
package cu.uci.android.apklis.ui.fragment.app.list;

import cu.uci.android.apklis.preferences.Preferences;
import cu.uci.android.apklis.utils.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the shared Preferences and the shared ViewModelFactory on ListAppsFragment.
 */
public final class ListAppsFragment_MembersInjector implements MembersInjector<ListAppsFragment> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  /**
   * Stores the providers in the same order that create() receives them: preferences first, then
   * the factory.
   */
  public ListAppsFragment_MembersInjector(
      Provider<Preferences> preferencesProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.preferencesProvider = preferencesProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ListAppsFragment> create(
      Provider<Preferences> preferencesProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new ListAppsFragment_MembersInjector(preferencesProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ListAppsFragment instance) {
    // Preferences are set before the factory. Each provider is asked once for each fragment
    // injected.
    injectPreferences(instance, preferencesProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectPreferences(
      ListAppsFragment instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectViewModelFactory(
      ListAppsFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
