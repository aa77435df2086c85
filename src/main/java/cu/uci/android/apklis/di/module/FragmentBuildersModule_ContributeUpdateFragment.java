/*
 * Registers UpdateFragment for dagger.android injection. Its subcomponent builder is added to the
 * class-keyed map of injector factories, so injecting an UpdateFragment creates this subcomponent
 * and injects the fragment's members through it.
 */
package cu.uci.android.apklis.di.module;

import cu.uci.android.apklis.ui.fragment.update.UpdateFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentBuildersModule_ContributeUpdateFragment.UpdateFragmentSubcomponent.class)
public abstract class FragmentBuildersModule_ContributeUpdateFragment {

    /**
     * The constructor is private because the module has only abstract bindings and is never
     * instantiated.
     */
    private FragmentBuildersModule_ContributeUpdateFragment() { }

    /**
     * Update
     */
    @Binds
    @IntoMap
    @ClassKey(UpdateFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            UpdateFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface UpdateFragmentSubcomponent extends AndroidInjector<UpdateFragment> {
        /**
         * The builder serves as the AndroidInjector.Factory in the map entry and receives the
         * fragment instance as its seed.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<UpdateFragment> { }
    }
}
