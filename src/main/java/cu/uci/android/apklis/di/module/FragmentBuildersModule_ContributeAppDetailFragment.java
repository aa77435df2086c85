/*
 * Registers AppDetailFragment in the injector-factory map, keyed by its class, with its
 * subcomponent Builder as the value. The dispatching injector finds the entry by the fragment's
 * class and uses the builder to inject the fragment.
 */
package cu.uci.android.apklis.di.module;

import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentBuildersModule_ContributeAppDetailFragment.AppDetailFragmentSubcomponent.class)
public abstract class FragmentBuildersModule_ContributeAppDetailFragment {

    private FragmentBuildersModule_ContributeAppDetailFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(AppDetailFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AppDetailFragmentSubcomponent.Builder builder);

    /**
     * The subcomponent declares no bindings of its own, so the fragment's dependencies must come
     * from the parent graph.
     */
    @Subcomponent
    public interface AppDetailFragmentSubcomponent extends AndroidInjector<AppDetailFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<AppDetailFragment> {
        }
    }
}
