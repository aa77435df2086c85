/*
 * Adds MainActivity's injector factory to the class-keyed multibound map of injector factories;
 * each injection builds a fresh subcomponent for that activity.
 */
package cu.uci.android.apklis.di.module;

import cu.uci.android.apklis.ui.MainActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Declares the subcomponent that injects MainActivity. The private constructor stops this binding
 * holder from being instantiated.
 */
@Module(subcomponents = MainActivityModule_ContributeMainActivity$app_productionRelease.MainActivitySubcomponent.class)
public abstract class MainActivityModule_ContributeMainActivity$app_productionRelease {

    private MainActivityModule_ContributeMainActivity$app_productionRelease() {
    }

    /**
     * The subcomponent's Builder is the map value; a second binding under the MainActivity key
     * fails the graph.
     */
    @Binds
    @IntoMap
    @ClassKey(MainActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MainActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
        /**
         * Inherits seedInstance and build, which bind the activity into its subcomponent.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<MainActivity> {
        }
    }
}
