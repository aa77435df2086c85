/*
 * Supplies CategoryViewModel instances through Dagger. get() hands the stored provider to
 * provideInstance(), which fetches one CategoryAppActionProcessorHolder and passes it to the
 * constructor. create() wraps a provider in a new factory, and newCategoryViewModel() builds the
 * view model from a holder already in hand.
 */
package cu.uci.android.apklis.ui.fragment.category;

import cu.uci.android.apklis.mvi.action_processor.CategoryAppActionProcessorHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new CategoryViewModel on each get(); nothing is cached here.
 */
public final class CategoryViewModel_Factory implements Factory<CategoryViewModel> {
  private final Provider<CategoryAppActionProcessorHolder> actionProcessorHolderProvider;

  public CategoryViewModel_Factory(
      Provider<CategoryAppActionProcessorHolder> actionProcessorHolderProvider) {
    this.actionProcessorHolderProvider = actionProcessorHolderProvider;
  }

  @Override
  public CategoryViewModel get() {
    return provideInstance(actionProcessorHolderProvider);
  }

  public static CategoryViewModel provideInstance(
      Provider<CategoryAppActionProcessorHolder> actionProcessorHolderProvider) {
    // A new view model is built on each call, and the holder provider is asked each time, so
    // sharing depends on its scope.
    return new CategoryViewModel(actionProcessorHolderProvider.get());
  }

  public static CategoryViewModel_Factory create(
      Provider<CategoryAppActionProcessorHolder> actionProcessorHolderProvider) {
    return new CategoryViewModel_Factory(actionProcessorHolderProvider);
  }

  public static CategoryViewModel newCategoryViewModel(
      CategoryAppActionProcessorHolder actionProcessorHolder) {
    return new CategoryViewModel(actionProcessorHolder);
  }
}
