/*
 * Adds AccountFragment to the class-keyed map of injector factories. It binds the key to
 * AccountFragmentSubcomponent.Builder, and the dispatching injector uses that builder to create
 * the subcomponent that injects an AccountFragment instance.
 */
package cu.uci.android.apklis.di.module;

import cu.uci.android.apklis.ui.fragment.account.account.AccountFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentBuildersModule_ContributeApAccountFragment.AccountFragmentSubcomponent.class)
public abstract class FragmentBuildersModule_ContributeApAccountFragment {

    private FragmentBuildersModule_ContributeApAccountFragment() {
    }

    /**
     * Only one map entry may exist per class key. A second binding for AccountFragment is rejected
     * when the graph is built.
     */
    @Binds
    @IntoMap
    @ClassKey(AccountFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AccountFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface AccountFragmentSubcomponent extends AndroidInjector<AccountFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<AccountFragment> {
        }
    }
}
