/*
 * Fills the injected viewModelFactory field of an AppDetailFragment that already exists.
 * injectMembers() takes one ViewModelFactory from the stored provider and hands it to the static
 * setter, which assigns the field directly.
 */
package cu.uci.android.apklis.ui.fragment.app.detail;

import cu.uci.android.apklis.utils.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the shared ViewModelFactory on AppDetailFragment.
 */
public final class AppDetailFragment_MembersInjector implements MembersInjector<AppDetailFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public AppDetailFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<AppDetailFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new AppDetailFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AppDetailFragment instance) {
    // The provider is asked at each injection, so each fragment gets whatever instance the
    // provider returns at that moment.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(
      AppDetailFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
