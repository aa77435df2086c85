/*
 * Fills MainActivity's injected fields from two providers. injectMembers sets the inherited
 * fragment injector first, through the base activity's static setter, and then the Preferences
 * field. It calls get() on each provider once per injection. The static setters let other code set
 * a single field without building an injector.
 */
package cu.uci.android.apklis.ui;

import androidx.fragment.app.Fragment;

import cu.uci.android.apklis.preferences.Preferences;
import cu.uci.android.apklis.ui.base.AbstractActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Sets the inherited fragment injector, then the shared Preferences.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Holds the provider rather than the value, so each injectMembers call asks for the injector
   * again; whether that returns the same instance depends on the provider.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

  private final Provider<Preferences> preferencesProvider;

  public MainActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<Preferences> preferencesProvider) {
    this.fragmentInjectorProvider = fragmentInjectorProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<Preferences> preferencesProvider) {
    return new MainActivity_MembersInjector(fragmentInjectorProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The base class's field goes through AbstractActivity_MembersInjector's own setter, so base
    // and subclass injection set it the same way.
    AbstractActivity_MembersInjector.injectFragmentInjector(instance, fragmentInjectorProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(
      MainActivity instance, Preferences preferences) {
    // Writes the field directly, with no setter or null check.
    instance.preferences = preferences;
  }
}
