/*
 * Adds AppReviewFragment to the class-keyed map of injector factories, bound to its subcomponent
 * Builder. The dispatching injector resolves the fragment's class through this map and builds the
 * subcomponent for the instance.
 */
package cu.uci.android.apklis.di.module;

import cu.uci.android.apklis.ui.fragment.app.detail.AppReviewFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentBuildersModule_ContributeAppReviewFragment.AppReviewFragmentSubcomponent.class)
public abstract class FragmentBuildersModule_ContributeAppReviewFragment {

  private FragmentBuildersModule_ContributeAppReviewFragment() {
  }

  @Binds
  @IntoMap
  @ClassKey(AppReviewFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AppReviewFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface AppReviewFragmentSubcomponent extends AndroidInjector<AppReviewFragment> {
    /**
     * The Builder adds nothing to AndroidInjector.Builder. It takes the fragment instance as the
     * seed for the subcomponent.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AppReviewFragment> {
    }
  }
}
