/*
 * Fills three fields of an App instance from providers. injectMembers takes one value from each
 * provider, in the order Activity injector, Preferences, then Service injector, and passes each to
 * a static setter that assigns the matching field. The static setters can also be called directly
 * with values already in hand, skipping the providers. The only state kept is the three providers
 * given to the constructor.
 */
package cu.uci.android.apklis;

import android.app.Activity;
import android.app.Service;

import cu.uci.android.apklis.preferences.Preferences;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<DispatchingAndroidInjector<Activity>> androidInjectorProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<DispatchingAndroidInjector<Service>> dispatchingServiceInjectorProvider;

  public App_MembersInjector(
      Provider<DispatchingAndroidInjector<Activity>> androidInjectorProvider,
      Provider<Preferences> preferencesProvider,
      Provider<DispatchingAndroidInjector<Service>> dispatchingServiceInjectorProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.preferencesProvider = preferencesProvider;
    this.dispatchingServiceInjectorProvider = dispatchingServiceInjectorProvider;
  }

  public static MembersInjector<App> create(
      Provider<DispatchingAndroidInjector<Activity>> androidInjectorProvider,
      Provider<Preferences> preferencesProvider,
      Provider<DispatchingAndroidInjector<Service>> dispatchingServiceInjectorProvider) {
    return new App_MembersInjector(
        androidInjectorProvider, preferencesProvider, dispatchingServiceInjectorProvider);
  }

  /**
   * Each call asks every provider anew through get(). Whether the same object comes back each time
   * depends on how the provider is scoped, not on this class.
   */
  @Override
  public void injectMembers(App instance) {
    injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectDispatchingServiceInjector(instance, dispatchingServiceInjectorProvider.get());
  }

  public static void injectAndroidInjector(
      App instance, DispatchingAndroidInjector<Activity> androidInjector) {
    // Assigns the field directly, so App must keep the field visible to this package. No null
    // check is made on the value.
    instance.androidInjector = androidInjector;
  }

  public static void injectPreferences(App instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectDispatchingServiceInjector(
      App instance, DispatchingAndroidInjector<Service> dispatchingServiceInjector) {
    instance.dispatchingServiceInjector = dispatchingServiceInjector;
  }
}
