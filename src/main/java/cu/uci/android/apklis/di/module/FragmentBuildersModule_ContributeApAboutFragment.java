/*
 * Registers an injector factory for AboutFragment in the map of factories keyed by class. The
 * @Binds method maps the AboutFragment key to the subcomponent's Builder. The dispatching injector
 * looks up that key to build the subcomponent that fills the fragment's fields.
 */
package cu.uci.android.apklis.di.module;

import cu.uci.android.apklis.ui.fragment.about.AboutFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentBuildersModule_ContributeApAboutFragment.AboutFragmentSubcomponent.class)
public abstract class FragmentBuildersModule_ContributeApAboutFragment {

    /**
     * The module holds only abstract bindings, so the private constructor keeps it from being
     * instantiated.
     */
    private FragmentBuildersModule_ContributeApAboutFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(AboutFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AboutFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface AboutFragmentSubcomponent extends AndroidInjector<AboutFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<AboutFragment> {
        }
    }
}
