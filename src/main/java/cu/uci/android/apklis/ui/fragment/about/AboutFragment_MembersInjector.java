/*
 * Sets AboutFragment's viewModelFactory field from a provider, with one get() per injectMembers
 * call. The static injectViewModelFactory writes the field directly and can be used without an
 * injector instance.
 */
package cu.uci.android.apklis.ui.fragment.about;

import cu.uci.android.apklis.utils.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the shared ViewModelFactory on AboutFragment.
 */
public final class AboutFragment_MembersInjector implements MembersInjector<AboutFragment> {
  /**
   * Kept as a provider, so the factory is obtained at injection time rather than when the injector
   * is built.
   */
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public AboutFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<AboutFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new AboutFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AboutFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(
      AboutFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
