/*
 * Hosts the app's fragment container and turns ApklisActions requests from fragments into fragment
 * navigation. onCreate first runs the welcome check, then installs MainContainerFragment as the
 * root. Most actions open a ListAppsFragment with a title and a map of query parameters. The rest
 * push detail or static screens. preferences is a lateinit field filled by Dagger in inject(), so
 * it must be injected before checkWelcome reads it, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package cu.uci.android.apklis.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cu.uci.android.apklis.R
import cu.uci.android.apklis.model.rest.ApiUser
import cu.uci.android.apklis.model.rest.Application
import cu.uci.android.apklis.model.rest.Category
import cu.uci.android.apklis.model.rest.Collection
import cu.uci.android.apklis.preferences.Preferences
import cu.uci.android.apklis.rest.repository.ApklisRepository.QueryParams
import cu.uci.android.apklis.ui.actions.ApklisActions
import cu.uci.android.apklis.ui.base.AbstractActivity
import cu.uci.android.apklis.ui.fragment.about.AboutFragment
import cu.uci.android.apklis.ui.fragment.account.account.AccountFragment
import cu.uci.android.apklis.ui.fragment.apklis.ApklisFragment
import cu.uci.android.apklis.ui.fragment.app.detail.AppGenaralDetailFragment
import cu.uci.android.apklis.ui.fragment.app.list.ListAppsFragment
import cu.uci.android.apklis.ui.fragment.main.MainContainerFragment
import cu.uci.android.apklis.ui.fragment.settings.SettingsFragment
import cu.uci.android.apklis.ui.fragment.terms.TermsFragment
import cu.uci.android.apklis.ui.init.InitialSplashActivity
import dagger.android.AndroidInjection
import javax.inject.Inject
import me.yokeyword.fragmentation.ISupportFragment

class MainActivity : AbstractActivity(), ApklisActions {
    @Inject
    lateinit var preferences: Preferences

    override fun layout(): Int = R.layout.activity_main

    override fun inject() {
        AndroidInjection.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkWelcome()
        // An activity restored from saved state already holds the root fragment, so it is only
        // loaded when findFragment returns null; this avoids stacking a second root.
        findFragment(MainContainerFragment::class.java)
                ?: this.loadRootFragment(R.id.container, MainContainerFragment.newInstance())
    }

    /**
     * The reset branch runs before the welcome flag is checked. The splash is started on top of
     * this activity without finishing it. WELCOME_PAST is only read here, never written.
     */
    private fun checkWelcome() {
        val welcomePreferences = getSharedPreferences("Preference_INITIAL", Context.MODE_PRIVATE)
        val welcomeShown = welcomePreferences.getBoolean("WELCOME_PAST", false)
        val initIntent = Intent(this, InitialSplashActivity::class.java)
        if (preferences.resetPreferences) {
            preferences.resetPreferences()
            preferences.setResetPreferences()
        }
        if (!welcomeShown) startActivity(initIntent)
    }

    /**
     * Long clicks are ignored.
     */
    override fun onLongAppClick(app: Application) {
    }

    override fun onCollectionClick(collection: Collection) {
        // If two filters share a key, toMap keeps the last one.
        start(ListAppsFragment.newInstance(collection.title, collection.filters.map { Pair(it.key, it.value) }.toMap()))
    }

    override fun onCategoryClick(category: Category) {
        // Filters by a single category name through the categories__name__in parameter.
        start(ListAppsFragment.newInstance(category.name, mapOf(Pair(QueryParams.categories__name__in.value(), category.name))))
    }

    /**
     * The user and its username must be non-null, or the !! throws NullPointerException before any
     * fragment starts.
     */
    override fun listAppsUsers(user: ApiUser?) {
        start(ListAppsFragment.newInstance(getString(R.string.text_user_apps), mapOf(
                Pair(QueryParams.ordering.value(), "-updated"),
                Pair("downloads__user__username", user?.username!!)
        )))
    }

    /**
     * Builds three lines: the app name, the APK file of the last release, and apklis_dir followed
     * by package/version, such as "com.foo/1.2". Each label is uppercased with the default locale.
     * A chooser is shown so the user picks the target app every time.
     */
    override fun onShareApp(app: Application) {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.type = "text/plain"
        var shareText = StringBuilder()
        shareText.append(getString(R.string.send_shared).toUpperCase())
                .append(" ")
                .append(app.name).append("\n")
        shareText.append(getString(R.string.download).toUpperCase())
                .append(" ")
                .append(app.last_release.apk_file).append("\n")
        shareText.append(getString(R.string.visit).toUpperCase())
                .append(" ").append(getString(R.string.apklis_dir))
                .append(app.package_name).append("/").append(app.last_release.version_name)
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText.toString())
        startActivity(Intent.createChooser(sendIntent, getString(R.string.send_to)))
    }

    override fun onAppClick(app: Application) {
        start(AppGenaralDetailFragment.newInstance(app.package_name))
    }

    /**
     * Passes the literal string "ordering" as the ordering value. The results fragment is pushed,
     * so Back returns to the screen that searched.
     */
    override fun onSearchApp(search: String) {
        start(ListAppsFragment.newInstance(search, mapOf(Pair(QueryParams.name__icontains.value(), search),
                Pair(QueryParams.ordering.value(), "ordering"))))
    }

    /**
     * Builds the same query as onSearchApp, but startWithPop replaces the current fragment, so
     * repeated searches do not grow the back stack.
     */
    override fun onReSearchApp(search: String) {
        startWithPop(ListAppsFragment.newInstance(search, mapOf(Pair(QueryParams.name__icontains.value(), search),
                Pair(QueryParams.ordering.value(), "ordering"))))
    }

    /**
     * These actions push a fresh fragment instance with start, so Back returns to the calling
     * screen.
     */
    override fun listAllApklisFiles() {
        this.start(ApklisFragment.newInstance())
    }

    override fun aboutFragment() {
        this.start(AboutFragment.newInstance())
    }

    override fun termFragment() {
        this.start(TermsFragment.newInstance())
    }

    override fun settingsFragment() {
        this.start(SettingsFragment.newInstance())
    }

    override fun accountFragment() {
        this.start(AccountFragment.newInstance())
    }
}
