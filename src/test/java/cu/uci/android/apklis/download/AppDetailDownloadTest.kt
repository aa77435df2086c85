/*
 * Tests the install flow on the detail screen of cu.demo.notes: the storage permission request, a
 * download held part way and cancelled, the installer started after a finished download, the
 * auto-install and delete-after-install preferences, and uninstall. The top-level helpers are also
 * used by the other download tests in this package. Several tests replace the RxJava io scheduler
 * with one that only queues tasks. That lets a test run the subscription but hold back the
 * transfer, so it can see the pending state and cancel it.
 */
package cu.uci.android.apklis.download

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import cu.uci.android.apklis.R
import cu.uci.android.apklis.StoreTest
import cu.uci.android.apklis.ui.MainActivity
import cu.uci.android.apklis.ui.fragment.app.detail.AppGenaralDetailFragment
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.net.URL
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The permission pair the app is expected to request, in this order; tests grant or deny it on the
 * device.
 */
val STORAGE = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

/** Puts a package on the Robolectric device, optionally as a system app or with a launcher activity. */
fun StoreTest.installed(pkg: String, versionCode: Long, system: Boolean = false, launcher: Boolean = false) {
    val pm = shadowOf(context.packageManager)
    pm.installPackage(PackageInfo().apply {
        packageName = pkg
        longVersionCode = versionCode
        // FLAG_SYSTEM marks a system app, which the updates tab leaves out; other packages get
        // flags 0.
        applicationInfo = ApplicationInfo().apply { packageName = pkg; flags = if (system) ApplicationInfo.FLAG_SYSTEM else 0 }
    })
    // The launcher activity is named $pkg.Main with a MAIN and LAUNCHER filter, so opening the app
    // resolves to that component.
    if (launcher) ComponentName(pkg, "$pkg.Main").let {
        pm.addActivityIfNotPresent(it)
        pm.addIntentFilterForActivity(it, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }
}

val StoreTest.device get() = shadowOf(context as Application)

fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

/**
 * Idles after the click so the work it posts has run before the caller asserts.
 */
fun StoreTest.tap(view: View, id: Int) = view.findViewById<View>(id).performClick().also { idle() }

@RunWith(RobolectricTestRunner::class)
class AppDetailDownloadTest : StoreTest() {
    private val pkg = "cu.demo.notes"

    private fun openDetail(): Pair<ActivityController<MainActivity>, View> {
        val controller = launch()
        // Opens the detail fragment straight from the package name, without going through a list.
        controller.get().start(AppGenaralDetailFragment.newInstance(pkg))
        idle()
        return controller to controller.get().findFragment(AppGenaralDetailFragment::class.java)!!.requireView()
    }

    /** Answers the app's storage request as the system's permission screen would. */
    private fun answerStorage(activity: Activity, result: Int) {
        // The permission request shows up as a started activity. Its names must equal STORAGE, and
        // the answer is sent back with one result per permission.
        val ask = device.nextStartedActivity
        assertEquals(STORAGE.toList(), ask.getStringArrayExtra(NAMES)!!.toList())
        // The device grant is set before the result arrives, so a later permission check agrees
        // with the answer.
        if (result == PackageManager.PERMISSION_GRANTED) device.grantPermissions(*STORAGE)
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, Intent().putExtra(NAMES, STORAGE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(2) { result }))
        idle()
    }

    @Test
    fun installAsksForStorageShowsProgressAndCancelRestoresTheButtons() {
        device.denyPermissions(*STORAGE)
        val (controller, view) = openDetail()
        tap(view, R.id.btn_install)
        answerStorage(controller.get(), PackageManager.PERMISSION_DENIED)
        assertTrue(view.shown(R.id.btn_install))
        assertFalse(view.shown(R.id.progressView))

        // Granted: the transfer waits in the io queue, so the download shows pending.
        val queued = ArrayList<Runnable>()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from { queued += it } }
        tap(view, R.id.btn_install)
        answerStorage(controller.get(), PackageManager.PERMISSION_GRANTED)
        // The last queued task is the subscription; running it shows the pending state at 0% while
        // the transfer task stays queued.
        queued.removeAt(queued.lastIndex).run()   // the subscription; the transfer stays queued
        idle()
        assertTrue(view.shown(R.id.progressView))
        assertFalse(view.shown(R.id.btn_install))
        assertEquals("0%", view.findViewById<TextView>(R.id.progressText).text.toString())

        // Trampoline runs the cancel's own io work at once; the held tasks run after the cancel,
        // and no installer or apk file may follow.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        tap(view, R.id.actionCancelDownload)
        queued.forEach { it.run() }
        idle()
        assertTrue(view.shown(R.id.btn_install))
        assertFalse(view.shown(R.id.progressView))
        assertNull(device.nextStartedActivity)
        assertFalse(File(controller.get().preferences.downloadPath, "$pkg-31.apk").exists())
    }

    @Test
    fun finishedDownloadStartsTheInstallerOnceThenTheInstalledAppOpens() {
        device.grantPermissions(*STORAGE)
        val (controller, view) = openDetail()
        // With delete-after-install set, the apk is removed once the app shows as installed.
        controller.get().preferences.saveDeleteAfterInstall()
        tap(view, R.id.btn_install)
        // With storage granted, the download runs through to the end here and starts one
        // ACTION_VIEW installer of the apk type, whose file matches the server's bytes.
        val installer = device.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, installer.action)
        assertEquals("application/vnd.android.package-archive", installer.type)
        val apk = File(installer.data!!.path!!)
        assertArrayEquals(URL("${server.url()}media/apk/$pkg-31.apk").readBytes(), apk.readBytes())
        assertNull(device.nextStartedActivity)
        assertTrue(view.shown(R.id.btn_installing))

        // Back from the installer without installing: Install again, the file kept, no new installer.
        controller.pause().resume()
        idle()
        assertTrue(view.shown(R.id.btn_install))
        assertFalse(view.shown(R.id.btn_installing) || view.shown(R.id.btn_open))
        assertNull(device.nextStartedActivity)
        assertTrue(apk.exists())

        // Back with the app installed: Open and Uninstall, and delete-after-install removes the file.
        installed(pkg, 31, launcher = true)
        controller.pause().resume()
        idle()
        assertTrue(view.shown(R.id.btn_open) && view.shown(R.id.btn_uninstall))
        assertFalse(view.shown(R.id.btn_install))
        // The file is gone because of saveDeleteAfterInstall above.
        assertFalse(apk.exists())

        tap(view, R.id.btn_open)
        assertEquals(ComponentName(pkg, "$pkg.Main"), device.nextStartedActivity.component)
    }

    @Test
    fun autoInstallOffDownloadsWithoutStartingTheInstaller() {
        device.grantPermissions(*STORAGE)
        val (controller, view) = openDetail()
        // After saveAutoInstall the download still saves the file, but no installer starts and
        // Install shows again.
        controller.get().preferences.saveAutoInstall()
        tap(view, R.id.btn_install)
        assertNull(device.nextStartedActivity)
        assertTrue(view.shown(R.id.btn_install))
        assertFalse(view.shown(R.id.btn_installing))
        assertTrue(File(controller.get().preferences.downloadPath, "$pkg-31.apk").exists())
    }

    @Test
    fun uninstallStartsTheSystemUninstallAndShowsInstall() {
        installed(pkg, 31)
        val (_, view) = openDetail()
        assertTrue(view.shown(R.id.btn_uninstall))
        // Uninstall starts ACTION_DELETE with a package: URI, and the screen shows Install at once
        // without waiting for the removal.
        tap(view, R.id.btn_uninstall)
        val delete = device.nextStartedActivity
        assertEquals(Intent.ACTION_DELETE, delete.action)
        assertEquals("package:$pkg", delete.dataString)
        assertTrue(view.shown(R.id.btn_install))
        assertFalse(view.shown(R.id.btn_open) || view.shown(R.id.btn_uninstall))
    }

    private companion object {
        /**
         * The extra key that holds the permission names; answerStorage reads it from the request
         * and sends it back in the result.
         */
        const val NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
    }
}
