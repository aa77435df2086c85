/*
 * Registers MainContainerFragment for dagger.android injection. It declares a subcomponent that
 * injects that fragment and puts that subcomponent's builder into the multibound map of injector
 * factories, keyed by the fragment class. Lookup by the fragment's runtime class then reaches this
 * subcomponent.
 */
package cu.uci.android.apklis.di.module;

import cu.uci.android.apklis.ui.fragment.main.MainContainerFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentBuildersModule_ContributeMainContainerFragment.MainContainerFragmentSubcomponent.class)
public abstract class FragmentBuildersModule_ContributeMainContainerFragment {

    /**
     * The constructor is private because every binding here is abstract, so no module instance is
     * ever created.
     */
    private FragmentBuildersModule_ContributeMainContainerFragment() { }

    /**
     * MainContainer
     */
    @Binds
    @IntoMap
    @ClassKey(MainContainerFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            MainContainerFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface MainContainerFragmentSubcomponent extends AndroidInjector<MainContainerFragment> {
        /**
         * This builder is what the map entry above returns as the factory. It takes the fragment
         * to inject and builds the subcomponent around it.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<MainContainerFragment> { }
    }
}
