/*
 * Fills UpdateFragment's one injected field. injectMembers takes a ViewModelFactory from the
 * provider and hands it to the static setter, which writes the field directly. create only wraps a
 * provider in a new injector.
 */
package cu.uci.android.apklis.ui.fragment.update;

import cu.uci.android.apklis.utils.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the shared ViewModelFactory on UpdateFragment.
 */
public final class UpdateFragment_MembersInjector implements MembersInjector<UpdateFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public UpdateFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<UpdateFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new UpdateFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(UpdateFragment instance) {
    // get() runs at every injection, so the provider's scoping decides whether fragments share one
    // factory.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(
      UpdateFragment instance, ViewModelFactory viewModelFactory) {
    // Assigns the field directly from Java, so the field cannot be private.
    instance.viewModelFactory = viewModelFactory;
  }
}
