/*
 * Tells dagger.android how to inject a ListAppsFragment. The nested subcomponent is an injector
 * for that fragment. Its builder is bound into the map of injector factories under the fragment's
 * class, so the fragment's class picks the matching factory when it asks to be injected.
 */
package cu.uci.android.apklis.di.module;

import cu.uci.android.apklis.ui.fragment.app.list.ListAppsFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentBuildersModule_ContributeListAppsFragment.ListAppsFragmentSubcomponent.class)
public abstract class FragmentBuildersModule_ContributeListAppsFragment {

    private FragmentBuildersModule_ContributeListAppsFragment() { }

    /**
     * ListApps
     */
    @Binds
    @IntoMap
    @ClassKey(ListAppsFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            ListAppsFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface ListAppsFragmentSubcomponent extends AndroidInjector<ListAppsFragment> {
        /**
         * Dagger supplies the implementation. The builder is exposed as an AndroidInjector.Factory
         * and is seeded with the fragment instance being injected.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ListAppsFragment> { }
    }
}
