/*
 * Makes SettingsFragment injectable by putting its subcomponent Builder into the map of injector
 * factories, under the SettingsFragment class key. The dispatching injector resolves that key at
 * injection time and builds the subcomponent for the fragment instance.
 */
package cu.uci.android.apklis.di.module;

import cu.uci.android.apklis.ui.fragment.settings.SettingsFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentBuildersModule_ContributeApSettingsFragment.SettingsFragmentSubcomponent.class)
public abstract class FragmentBuildersModule_ContributeApSettingsFragment {

  private FragmentBuildersModule_ContributeApSettingsFragment() {
  }

  @Binds
  @IntoMap
  @ClassKey(SettingsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SettingsFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface SettingsFragmentSubcomponent extends AndroidInjector<SettingsFragment> {
    /**
     * The Builder adds nothing to AndroidInjector.Builder. It takes the fragment as its seed
     * instance and builds the subcomponent.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SettingsFragment> {
    }
  }
}
