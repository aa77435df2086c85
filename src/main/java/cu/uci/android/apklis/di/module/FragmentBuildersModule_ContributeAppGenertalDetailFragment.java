/*
 * Maps the AppGenaralDetailFragment class key to its subcomponent Builder in the injector-factory
 * map. When such a fragment asks for injection, the dispatching injector looks up this entry,
 * seeds the builder with the fragment instance and builds the subcomponent that injects it.
 */
package cu.uci.android.apklis.di.module;

import cu.uci.android.apklis.ui.fragment.app.detail.AppGenaralDetailFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentBuildersModule_ContributeAppGenertalDetailFragment.AppGenaralDetailFragmentSubcomponent.class)
public abstract class FragmentBuildersModule_ContributeAppGenertalDetailFragment {

  private FragmentBuildersModule_ContributeAppGenertalDetailFragment() {
  }

  /**
   * Only one map entry may exist per class key. A second binding for the same fragment class is
   * rejected when the graph is built.
   */
  @Binds
  @IntoMap
  @ClassKey(AppGenaralDetailFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AppGenaralDetailFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface AppGenaralDetailFragmentSubcomponent extends AndroidInjector<AppGenaralDetailFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AppGenaralDetailFragment> {
    }
  }
}
