/*
 * Fills the injected viewModelFactory field of a CategoryFragment that already exists.
 * injectMembers() takes one ViewModelFactory from the stored provider and hands it to the static
 * setter, which assigns the field directly.
 */
package cu.uci.android.apklis.ui.fragment.category;

import cu.uci.android.apklis.utils.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the shared ViewModelFactory on CategoryFragment.
 */
public final class CategoryFragment_MembersInjector implements MembersInjector<CategoryFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public CategoryFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<CategoryFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new CategoryFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(CategoryFragment instance) {
    // The provider is asked once per fragment injected. The setter can also be called alone with a
    // factory already in hand.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(
      CategoryFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
