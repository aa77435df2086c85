/*
 * Fills HomeFragment's two injected fields. injectMembers asks each Provider for a value and
 * passes it to the matching static setter, first the ViewModelFactory and then the Preferences.
 * The static setters write the fields directly, so they can also be called on their own with
 * values already in hand.
 */
package cu.uci.android.apklis.ui.fragment.home;

import cu.uci.android.apklis.preferences.Preferences;
import cu.uci.android.apklis.utils.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the shared ViewModelFactory and the shared Preferences on HomeFragment.
 */
public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  private final Provider<Preferences> preferencesProvider;

  public HomeFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<Preferences> preferencesProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<HomeFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<Preferences> preferencesProvider) {
    return new HomeFragment_MembersInjector(viewModelFactoryProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // get() is called on both providers at every injection, so whether fragments receive one
    // instance or new ones depends on how the providers are scoped, not on this class.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectViewModelFactory(
      HomeFragment instance, ViewModelFactory viewModelFactory) {
    // Assigns the field directly from Java, so the field cannot be private.
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectPreferences(
      HomeFragment instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
