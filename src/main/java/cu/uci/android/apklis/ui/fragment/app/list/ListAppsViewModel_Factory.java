/*
 * Supplies ListAppsViewModel instances through Dagger. get() passes the stored provider to
 * provideInstance(), which fetches one ListAppActionProcessorHolder and gives it to the
 * constructor. create() wraps a provider in a new factory, and newListAppsViewModel() takes a
 * holder already in hand.
 */
package cu.uci.android.apklis.ui.fragment.app.list;

import cu.uci.android.apklis.mvi.action_processor.ListAppActionProcessorHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new ListAppsViewModel on each get(); nothing is cached here.
 */
public final class ListAppsViewModel_Factory implements Factory<ListAppsViewModel> {
  private final Provider<ListAppActionProcessorHolder> actionProcessorHolderProvider;

  public ListAppsViewModel_Factory(
      Provider<ListAppActionProcessorHolder> actionProcessorHolderProvider) {
    this.actionProcessorHolderProvider = actionProcessorHolderProvider;
  }

  @Override
  public ListAppsViewModel get() {
    return provideInstance(actionProcessorHolderProvider);
  }

  public static ListAppsViewModel provideInstance(
      Provider<ListAppActionProcessorHolder> actionProcessorHolderProvider) {
    // The holder is fetched anew on every call, so sharing between view models depends on the
    // provider's scope.
    return new ListAppsViewModel(actionProcessorHolderProvider.get());
  }

  public static ListAppsViewModel_Factory create(
      Provider<ListAppActionProcessorHolder> actionProcessorHolderProvider) {
    return new ListAppsViewModel_Factory(actionProcessorHolderProvider);
  }

  public static ListAppsViewModel newListAppsViewModel(
      ListAppActionProcessorHolder actionProcessorHolder) {
    return new ListAppsViewModel(actionProcessorHolder);
  }
}
