/*
 * Writes a ViewModelFactory into the viewModelFactory field of an ApklisFragment. injectMembers
 * asks the provider for a factory on each call and hands it to the static injectViewModelFactory.
 * Callers holding a factory can use injectViewModelFactory directly, and create builds the
 * injector.
 */
package cu.uci.android.apklis.ui.fragment.apklis;

import cu.uci.android.apklis.utils.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the shared ViewModelFactory on ApklisFragment.
 */
public final class ApklisFragment_MembersInjector implements MembersInjector<ApklisFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public ApklisFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ApklisFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new ApklisFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ApklisFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(
      ApklisFragment instance, ViewModelFactory viewModelFactory) {
    // Assigned straight to the field, replacing any earlier factory.
    instance.viewModelFactory = viewModelFactory;
  }
}
