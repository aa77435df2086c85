/*
 * Supplies one ApklisRepository per component, built from Preferences and the ApklisApi and
 * AuthApi clients; every holder factory that reads the repository provider gets that instance.
 */
package cu.uci.android.apklis.di.module

import cu.uci.android.apklis.preferences.Preferences
import cu.uci.android.apklis.rest.api.ApklisApi
import cu.uci.android.apklis.rest.api.AuthApi
import cu.uci.android.apklis.rest.repository.ApklisRepository
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class RepositoryModule {

    @Provides
    @Singleton
    fun providerApklisRepository(preferences: Preferences, apklisApi: ApklisApi, authApi: AuthApi): ApklisRepository =
        ApklisRepository(preferences, apklisApi, authApi)
}
