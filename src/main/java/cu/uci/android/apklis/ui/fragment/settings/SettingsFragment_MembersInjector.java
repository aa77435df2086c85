/*
 * Fills SettingsFragment's two injected fields. injectMembers asks each Provider for a value and
 * passes it to the matching static setter, first the Preferences and then the ViewModelFactory.
 * The setters assign the fields directly, so they also work with values already in hand.
 */
package cu.uci.android.apklis.ui.fragment.settings;

import cu.uci.android.apklis.preferences.Preferences;
import cu.uci.android.apklis.utils.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the shared Preferences and the shared ViewModelFactory on SettingsFragment.
 */
public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public SettingsFragment_MembersInjector(
      Provider<Preferences> preferencesProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.preferencesProvider = preferencesProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SettingsFragment> create(
      Provider<Preferences> preferencesProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new SettingsFragment_MembersInjector(preferencesProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // get() is called on both providers at every injection, so their scoping decides whether this
    // fragment shares instances with other screens.
    injectPreferences(instance, preferencesProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectPreferences(
      SettingsFragment instance, Preferences preferences) {
    // A Kotlin lateinit property exposes its field with the setter's visibility, here public, so
    // Java can assign it directly.
    instance.preferences = preferences;
  }

  public static void injectViewModelFactory(
      SettingsFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
