/*
 * Writes the Preferences and ViewModelFactory fields of a ProfileFragment. injectMembers asks each
 * provider for a value and passes it to the matching static inject method. Other code can call
 * those methods directly with values it already holds. create builds the injector from the two
 * providers.
 */
package cu.uci.android.apklis.ui.fragment.account.profile;

import cu.uci.android.apklis.preferences.Preferences;
import cu.uci.android.apklis.utils.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the shared Preferences and the shared ViewModelFactory on ProfileFragment.
 */
public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public ProfileFragment_MembersInjector(
      Provider<Preferences> preferencesProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.preferencesProvider = preferencesProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ProfileFragment> create(
      Provider<Preferences> preferencesProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new ProfileFragment_MembersInjector(preferencesProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    // Preferences is set before the factory, and both are read from their providers on every call.
    // The fragment needs the factory before onViewCreated and the preferences before render.
    injectPreferences(instance, preferencesProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectPreferences(
      ProfileFragment instance, Preferences preferences) {
    // Direct field assignment, replacing any earlier value.
    instance.preferences = preferences;
  }

  public static void injectViewModelFactory(
      ProfileFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
