/*
 * Registers TermsFragment's subcomponent Builder under the TermsFragment class key in the
 * injector-factory map. The dispatching injector looks up that key and builds the subcomponent
 * that injects the fragment.
 */
package cu.uci.android.apklis.di.module;

import cu.uci.android.apklis.ui.fragment.terms.TermsFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentBuildersModule_ContributeAptermsFragment.TermsFragmentSubcomponent.class)
public abstract class FragmentBuildersModule_ContributeAptermsFragment {

    private FragmentBuildersModule_ContributeAptermsFragment() {
    }

    /**
     * The factory type is a wildcard so that builders for every fragment class fit the same map
     * value type.
     */
    @Binds
    @IntoMap
    @ClassKey(TermsFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(TermsFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface TermsFragmentSubcomponent extends AndroidInjector<TermsFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<TermsFragment> {
        }
    }
}
