/*
 * Drives the settings screen in Robolectric through StoreTest's launch() and idle(). It checks
 * that the five switches start at their defaults, and that clicks are written to the app's
 * preferences and survive both reopening the screen and a new activity. It also checks that a
 * typed folder is trimmed, stored and then used by RxDownloader, and that each toggle intent sent
 * straight to SettingsViewModel changes exactly one flag. The switch ids, Setting.flags() and the
 * preference list in the first test share one order, so lists are compared position by position.
 */
package cu.uci.android.apklis.settings

import android.view.View
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import cu.uci.android.apklis.App
import cu.uci.android.apklis.R
import cu.uci.android.apklis.StoreTest
import cu.uci.android.apklis.rest.model.Setting
import cu.uci.android.apklis.rxdownload.RxDownloader
import cu.uci.android.apklis.ui.MainActivity
import cu.uci.android.apklis.ui.fragment.main.MainContainerFragment
import cu.uci.android.apklis.ui.fragment.settings.SettingsFragment
import cu.uci.android.apklis.ui.fragment.settings.SettingsIntent
import cu.uci.android.apklis.ui.fragment.settings.SettingsViewModel
import cu.uci.android.apklis.ui.fragment.settings.SettingsViewState
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsTest : StoreTest() {

    private val switches = listOf(R.id.sw_auto_updates, R.id.sw_delete_after_install, R.id.sw_auto_install,
            R.id.sw_download_only, R.id.sw_ignore_version)

    private val preferences get() = (context as App).preferences

    /**
     * idle() lets the click's fragment transaction run; findFragment then looks the fragment up by
     * its class name used as tag.
     */
    private fun openSettings(activity: MainActivity): View {
        activity.findViewById<View>(R.id.btn_settings).performClick()
        idle()
        return activity.findFragment(SettingsFragment::class.java)!!.requireView()
    }

    private fun shown(screen: View) = switches.map { screen.findViewById<Switch>(it).isChecked }

    private fun Setting.flags() = listOf(autoUpdates, deleteAfterInstall, autoInstall, onlyApp, ignoreAndroidVersion)

    @Test
    fun opensWithDefaultsAndEachSwitchIsSavedAcrossReopenAndRestart() {
        val activity = launch().get()
        val screen = openSettings(activity)
        // Defaults: only auto install is on.
        assertEquals(listOf(false, false, true, false, false), shown(screen))

        switches.forEach { screen.findViewById<View>(it).performClick(); idle() }
        val flipped = listOf(true, true, false, true, true)
        assertEquals(flipped, shown(screen))
        // What the detail, updates and download jobs read.
        assertEquals(flipped, preferences.run { listOf(update, deleteAfterInstall, autoInstall, downloadOnly, ignoreVersion) })

        screen.findViewById<View>(R.id.btn_back).performClick()
        idle()
        // The first check reopens on the same activity, the second on a new one, so the values
        // must come from storage, not from the old views.
        assertEquals(flipped, shown(openSettings(activity)))
        assertEquals(flipped, shown(openSettings(launch().get())))
    }

    @Test
    fun typedFolderIsSavedShownAndUsedForDownloads() {
        val activity = launch().get()
        var screen = openSettings(activity)
        assertEquals(preferences.setting.path, screen.findViewById<TextView>(R.id.tv_path).text.toString())

        val folder = File(context.getExternalFilesDir(null), "apks").absolutePath
        // The label must show this text without its surrounding spaces.
        screen.findViewById<EditText>(R.id.et_path).setText(" $folder ")
        screen.findViewById<View>(R.id.btn_save_path).performClick()
        idle()
        assertEquals(folder, screen.findViewById<TextView>(R.id.tv_path).text.toString())
        screen.findViewById<View>(R.id.btn_back).performClick()
        idle()
        screen = openSettings(activity)
        assertEquals(folder, screen.findViewById<TextView>(R.id.tv_path).text.toString())

        val url = server.url() + "media/apk/cu.demo.sudoku-3.apk"
        // blockingLast waits for the final emission, so the file exists by the next check. The URL
        // has the media/apk/<package>-<version code>.apk form that StoreServer serves, and the
        // saved file takes the URL's last segment as its name.
        RxDownloader(context, preferences).download(url, "", "", false).blockingLast()
        assertTrue(File(folder, "cu.demo.sudoku-3.apk").isFile)
    }

    @Test
    fun eachToggleGivesTheNewValueAndKeepsTheOtherSettings() {
        val activity = launch().get()
        val factory = activity.findFragment(MainContainerFragment::class.java)!!.viewModelFactory
        val viewModel = factory.create(SettingsViewModel::class.java)
        val states = ArrayList<SettingsViewState>()
        viewModel.states().subscribe { states.add(it) }
        val intents = PublishSubject.create<SettingsIntent>()
        viewModel.processIntents(intents)
        // InitialIntent must come first so that states holds a state with settings before
        // states.last() is read.
        intents.onNext(SettingsIntent.InitialIntent)
        idle()
        val toggles = listOf(SettingsIntent.SetUpdatesIntent, SettingsIntent.SetDeleteAffterInstallIntent,
                SettingsIntent.SetAutoInstallIntent, SettingsIntent.SetDonwloadOnlyIntent, SettingsIntent.SetIgnoreversionIntent)
        // Two rounds toggle each flag twice, so the flags end at the defaults checked below. For
        // example, SetUpdatesIntent turns [false,false,true,false,false] into
        // [true,false,true,false,false], one difference, and round two turns it back.
        for (round in 1..2) for (toggle in toggles) {
            val before = states.last().settings!!.flags()
            intents.onNext(toggle)
            idle()
            val after = states.last().settings!!
            assertEquals(preferences.setting, after)
            assertEquals(1, before.indices.count { before[it] != after.flags()[it] })
        }
        assertEquals(listOf(false, false, true, false, false), states.last().settings!!.flags())
    }
}
