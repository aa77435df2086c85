/*
 * Supplies the Context as the bound Application itself, and a single RxDownloader per component
 * built from that Context and Preferences.
 */
package cu.uci.android.apklis.di.module

import android.app.Application
import android.content.Context
import cu.uci.android.apklis.preferences.Preferences
import cu.uci.android.apklis.rxdownload.RxDownloader
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppModule {
    @Provides
    fun providersApplication(app: Application): Context = app

    @Provides
    @Singleton
    fun providerRxDownload(context: Context, prefs: Preferences): RxDownloader = RxDownloader(context, prefs)
}
