/*
 * Binds the SignUpFragment class key to its subcomponent Builder in the injector-factory map. A
 * SignUpFragment is injected by building this subcomponent through the dispatching injector that
 * reads the map.
 */
package cu.uci.android.apklis.di.module;

import cu.uci.android.apklis.ui.fragment.account.login.signup.SignUpFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentBuildersModule_ContributeApSignUpFragment.SignUpFragmentSubcomponent.class)
public abstract class FragmentBuildersModule_ContributeApSignUpFragment {

  private FragmentBuildersModule_ContributeApSignUpFragment() {
  }

  /**
   * Only one entry may exist per class key. Binding SignUpFragment a second time is rejected when
   * the graph is built.
   */
  @Binds
  @IntoMap
  @ClassKey(SignUpFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SignUpFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface SignUpFragmentSubcomponent extends AndroidInjector<SignUpFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SignUpFragment> {
    }
  }
}
