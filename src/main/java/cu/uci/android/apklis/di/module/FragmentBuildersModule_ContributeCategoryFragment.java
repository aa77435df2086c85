/*
 * Binds CategoryFragment's class key to its subcomponent Builder in the map of injector factories.
 * The dispatching injector finds this entry by the fragment's class and builds the subcomponent
 * with the fragment instance.
 */
package cu.uci.android.apklis.di.module;

import cu.uci.android.apklis.ui.fragment.category.CategoryFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentBuildersModule_ContributeCategoryFragment.CategoryFragmentSubcomponent.class)
public abstract class FragmentBuildersModule_ContributeCategoryFragment {
  /**
   * The module only declares abstract bindings, so the private constructor keeps it from being
   * instantiated.
   */
  private FragmentBuildersModule_ContributeCategoryFragment() {
  }

  @Binds
  @IntoMap
  @ClassKey(CategoryFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CategoryFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface CategoryFragmentSubcomponent extends AndroidInjector<CategoryFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<CategoryFragment> {
    }
  }
}
