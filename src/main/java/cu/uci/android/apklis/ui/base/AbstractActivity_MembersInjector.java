/*
 * Sets AbstractActivity's fragment injector from a provider. injectMembers calls get() once and
 * hands the value to the static injectFragmentInjector. Subclass injectors, such as
 * MainActivity's, call that same method, so the base field is always set in one place.
 */
package cu.uci.android.apklis.ui.base;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Sets the fragment injector that AbstractActivity hands to its fragments.
 */
public final class AbstractActivity_MembersInjector implements MembersInjector<AbstractActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

  public AbstractActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider) {
    this.fragmentInjectorProvider = fragmentInjectorProvider;
  }

  public static MembersInjector<AbstractActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider) {
    return new AbstractActivity_MembersInjector(fragmentInjectorProvider);
  }

  @Override
  public void injectMembers(AbstractActivity instance) {
    injectFragmentInjector(instance, fragmentInjectorProvider.get());
  }

  /**
   * Writes the field directly. The fragments' onAttach reads it, so it must be set before any
   * fragment attaches to the activity.
   */
  public static void injectFragmentInjector(
      AbstractActivity instance, DispatchingAndroidInjector<Fragment> fragmentInjector) {
    instance.fragmentInjector = fragmentInjector;
  }
}
