/*
 * Puts ApklisFragment's subcomponent Builder into the class-keyed map of injector factories. The
 * dispatching injector looks up the fragment's class there and builds the subcomponent that fills
 * the fragment's fields.
 */
package cu.uci.android.apklis.di.module;

import cu.uci.android.apklis.ui.fragment.apklis.ApklisFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentBuildersModule_ContributeApklisFragment.ApklisFragmentSubcomponent.class)
public abstract class FragmentBuildersModule_ContributeApklisFragment {

    /**
     * Only abstract bindings live here, so the private constructor keeps the module from being
     * instantiated.
     */
    private FragmentBuildersModule_ContributeApklisFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(ApklisFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ApklisFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface ApklisFragmentSubcomponent extends AndroidInjector<ApklisFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ApklisFragment> {
        }
    }
}
