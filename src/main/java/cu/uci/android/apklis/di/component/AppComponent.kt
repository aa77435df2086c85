/*
 * Dagger graph root that keeps one instance per built component for each Singleton provider in its
 * modules, with the Application supplied by the builder.
 */
package cu.uci.android.apklis.di.component

import android.app.Application
import cu.uci.android.apklis.App
import cu.uci.android.apklis.di.module.AppModule
import cu.uci.android.apklis.di.module.RepositoryModule
import cu.uci.android.apklis.di.module.RestModule
import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjectionModule
import javax.inject.Singleton

@Singleton
@Component(modules = [AndroidInjectionModule::class, AppModule::class, RestModule::class, RepositoryModule::class])
interface AppComponent {
    @Component.Builder
    interface Builder {
        /**
         * A builder left without an Application fails at build.
         */
        @BindsInstance
        fun application(application: Application): Builder

        fun build(): AppComponent
    }

    fun inject(app: App)
}
