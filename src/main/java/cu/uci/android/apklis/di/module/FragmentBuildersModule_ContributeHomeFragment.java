/*
 * Puts HomeFragment's subcomponent Builder into the injector-factory map, keyed by the
 * HomeFragment class. The dispatching injector uses that entry to build the subcomponent that
 * injects a HomeFragment instance.
 */
package cu.uci.android.apklis.di.module;

import cu.uci.android.apklis.ui.fragment.home.HomeFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent.class)
public abstract class FragmentBuildersModule_ContributeHomeFragment {

    private FragmentBuildersModule_ContributeHomeFragment() {
    }

    /**
     * Only one map entry may exist per class key. A second binding for HomeFragment is rejected
     * when the graph is built.
     */
    @Binds
    @IntoMap
    @ClassKey(HomeFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(HomeFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface HomeFragmentSubcomponent extends AndroidInjector<HomeFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<HomeFragment> {
        }
    }
}
