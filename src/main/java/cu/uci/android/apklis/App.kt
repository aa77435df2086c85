/*
 * Application subclass whose three lateinit fields stay empty until onCreate builds the component
 * and injects them, so nothing may call activityInjector or serviceInjector before that.
 */
package cu.uci.android.apklis

import android.app.Activity
import android.app.Application
import android.app.Service
import cu.uci.android.apklis.di.component.DaggerAppComponent
import cu.uci.android.apklis.preferences.Preferences
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasActivityInjector
import dagger.android.HasServiceInjector
import javax.inject.Inject

/**
 * Builds the dependency graph and hands out the activity and service injectors.
 */
class App : Application(), HasActivityInjector, HasServiceInjector {
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Activity>

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var dispatchingServiceInjector: DispatchingAndroidInjector<Service>

    override fun onCreate() {
        super.onCreate()
        // The builder binds this object as the Application, which AppModule hands out as the
        // Context; inject then fills the fields.
        DaggerAppComponent.builder().application(this).build().inject(this)
    }

    /**
     * Returns the injected dispatcher as is; reading it before onCreate throws.
     */
    override fun activityInjector(): AndroidInjector<Activity> = androidInjector

    override fun serviceInjector(): AndroidInjector<Service> = dispatchingServiceInjector
}
