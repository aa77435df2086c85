/*
 * Fills MainContainerFragment's one injected field. injectMembers takes a ViewModelFactory from
 * the provider and passes it to the static setter, which writes the field directly. create only
 * wraps the provider in a new injector.
 */
package cu.uci.android.apklis.ui.fragment.main;

import cu.uci.android.apklis.utils.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the shared ViewModelFactory on MainContainerFragment.
 */
public final class MainContainerFragment_MembersInjector implements MembersInjector<MainContainerFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public MainContainerFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<MainContainerFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new MainContainerFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(MainContainerFragment instance) {
    // get() is called at every injection, so the provider's scoping decides whether fragments
    // share one factory.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(
      MainContainerFragment instance, ViewModelFactory viewModelFactory) {
    // A Kotlin lateinit property exposes its field with the setter's visibility, here public, so
    // Java can assign it directly.
    instance.viewModelFactory = viewModelFactory;
  }
}
