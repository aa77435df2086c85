/*
 * Registers SignInFragment's subcomponent Builder, keyed by the fragment class, in the map of
 * injector factories. The dispatching injector reads the map to find the factory matching the
 * class of a fragment that requests injection.
 */
package cu.uci.android.apklis.di.module;

import cu.uci.android.apklis.ui.fragment.account.login.signIn.SignInFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentBuildersModule_ContributeApSignInFragment.SignInFragmentSubcomponent.class)
public abstract class FragmentBuildersModule_ContributeApSignInFragment {

    private FragmentBuildersModule_ContributeApSignInFragment() {
    }

    /**
     * The factory type is a wildcard so that builders for different fragment classes share one map
     * value type.
     */
    @Binds
    @IntoMap
    @ClassKey(SignInFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SignInFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface SignInFragmentSubcomponent extends AndroidInjector<SignInFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SignInFragment> {
        }
    }
}
