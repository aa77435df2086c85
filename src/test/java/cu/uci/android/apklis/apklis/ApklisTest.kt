/*
 * Robolectric tests for the screen that lists .apklis packages found under the public Downloads
 * folder. The apklis helper writes real zip packages there, each with a Gson manifest, an icon, an
 * optional APK and any expansion files, so the screen parses actual archives. Each test first
 * wipes Downloads, then opens the screen through its button on the main screen and works on rows
 * through their dialogs. Rows are read from the RecyclerView's child views, and names are sorted
 * so the scan order does not matter.
 */
package cu.uci.android.apklis.apklis

import android.app.Instrumentation
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.Gson
import cu.uci.android.apklis.R
import cu.uci.android.apklis.StoreTest
import cu.uci.android.apklis.model.apklis.Expansion
import cu.uci.android.apklis.model.apklis.Xapklis
import cu.uci.android.apklis.ui.MainActivity
import cu.uci.android.apklis.ui.fragment.apklis.ApklisFragment
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowInstrumentation

@RunWith(RobolectricTestRunner::class)
class ApklisTest : StoreTest() {

    /**
     * Read on each use. Every test deletes it recursively first, so files from earlier tests never
     * show.
     */
    private val downloads: File get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)

    /** An .apklis zip: manifest.json in the Xapklis shape, icon.png, the APK and each expansion file. */
    private fun apklis(path: String, pkg: String, vararg expansions: Expansion, apk: Boolean = true): File {
        // The path may include subfolders, created here, which the scan must reach.
        val file = File(downloads, path).also { it.parentFile!!.mkdirs() }
        // The label "App <pkg>" is what rows and dialog titles show, and "21" and "29" come back
        // as the minimum and target SDK in the dialog message.
        val manifest = Xapklis(expansions.toList(), "21", "App $pkg", pkg, "29", 10, "1", "1.0", 2)
        ZipOutputStream(file.outputStream()).use { zip ->
            fun entry(name: String, bytes: ByteArray) = zip.run { putNextEntry(ZipEntry(name)); write(bytes); closeEntry() }
            entry("manifest.json", Gson().toJson(manifest).toByteArray())
            // A real 8×8 PNG, so the row can decode it and show an icon.
            entry("icon.png", ByteArrayOutputStream().also {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
            }.toByteArray())
            // apk = false leaves the package without an APK, for the test that expects no
            // installer.
            if (apk) entry("$pkg.apk", "apk of $pkg".toByteArray())
            // Each expansion is stored under its file name, with contents the install test reads
            // back later.
            expansions.forEach { entry(it.file, "data of ${it.file}".toByteArray()) }
        }
        return file
    }

    /**
     * Also returns the controller, so a test can pause and resume the activity.
     */
    private fun open(): Pair<ActivityController<MainActivity>, View> {
        val controller = launch()
        controller.get().findViewById<View>(R.id.btn_apklis_files).performClick()
        idle()
        return controller to controller.get().findFragment(ApklisFragment::class.java)!!.requireView()
    }

    /**
     * Returns only the rows currently attached as child views, not the adapter's full data.
     */
    private fun View.rows(): List<View> = findViewById<RecyclerView>(R.id.list).let { list -> (0 until list.childCount).map { list.getChildAt(it) } }

    private fun View.names() = rows().map { it.findViewById<TextView>(R.id.apklis_name).text.toString() }.sorted()

    /**
     * Opens the dialog of the first row with this name. If no row matches, first() throws
     * NoSuchElementException.
     */
    private fun View.tap(name: String): AlertDialog {
        rows().first { it.findViewById<TextView>(R.id.apklis_name).text == name }.performClick()
        idle()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun listScansDownloadsAndSubfoldersForApklisOnlyAndRescansOnTryAgainAndPull() {
        downloads.deleteRecursively()
        val (_, screen) = open()
        // An empty folder shows the empty state and no rows.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.upss).visibility)
        assertEquals(emptyList<String>(), screen.names())

        apklis("top.apklis", "a.top")
        apklis("sub/deeper/nested.apklis", "b.nested")
        // A .zip file is left out even when it holds a full package: only .apklis files are
        // listed.
        apklis("sub/not-a-package.zip", "c.zip")
        screen.findViewById<View>(R.id.btn_try_again).performClick()
        idle()
        assertEquals(listOf("App a.top", "App b.nested"), screen.names())
        assertEquals(View.GONE, screen.findViewById<View>(R.id.upss).visibility)
        // Every row shows the icon decoded from its package.
        assertTrue(screen.rows().all { it.findViewById<ImageView>(R.id.apklis_icon).drawable != null })

        apklis("other/later.apklis", "d.later")
        val swipe = screen.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        swipe.isRefreshing = true // what the pull gesture does before it tells the listener
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
                .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idle()
        assertEquals(listOf("App a.top", "App b.nested", "App d.later"), screen.names())
        assertFalse("the pull spinner stops once the rescan is shown", swipe.isRefreshing)

        // A file that is no zip fails the scan; once it is gone, the next rescan lists again.
        val broken = File(downloads, "broken.apklis").apply { writeText("not a zip") }
        screen.findViewById<View>(R.id.btn_try_again).performClick()
        idle()
        broken.delete()
        apklis("e.apklis", "e.last")
        screen.findViewById<View>(R.id.btn_try_again).performClick()
        idle()
        assertEquals(listOf("App a.top", "App b.nested", "App d.later", "App e.last"), screen.names())
    }

    @Test
    fun installExtractsApkAndExpansionsByLocationMarksRowAndStartsInstaller() {
        downloads.deleteRecursively()
        // One expansion goes to external storage and one to internal storage, each at its own
        // relative path. They are checked below under getExternalStorageDirectory and filesDir.
        apklis("game.apklis", "cu.game",
                Expansion("main.obb", Expansion.EXTERNAL_STORAGE, "Android/obb/cu.game/main.obb"),
                Expansion("extra/patch.bin", Expansion.INTERNAL_STORAGE, "data/patch.bin"))
        val (controller, screen) = open()
        val dialog = screen.tap("App cu.game")
        assertEquals("App cu.game", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        // The message lists the package, then the target SDK, then the minimum SDK, on separate
        // lines.
        assertEquals("Package: cu.game\nTarget SDK: 29\nMinimum SDK: 21",
                dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())

        var installingShown: Int? = null
        // Runs when the installer Intent starts, so it records the row's installing indicator at
        // that moment. Returning null lets the start go ahead without being intercepted.
        val atInstallerStart = object : Instrumentation.ActivityMonitor() {
            override fun onStartActivity(intent: Intent): Instrumentation.ActivityResult? {
                idle()
                installingShown = screen.rows()[0].findViewById<View>(R.id.apklis_installing).visibility
                return null
            }
        }
        ShadowInstrumentation.getInstrumentation().addMonitor(atInstallerStart)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        ShadowInstrumentation.getInstrumentation().removeMonitor(atInstallerStart)

        // The APK is extracted to the root of Downloads as <package>.apk, and the installer Intent
        // points at it by file URI with the APK MIME type.
        val apk = File(downloads, "cu.game.apk")
        val installer = shadowOf(context as android.app.Application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, installer.action)
        assertEquals(Uri.fromFile(apk), installer.data)
        assertEquals("application/vnd.android.package-archive", installer.type)
        assertEquals("apk of cu.game", apk.readText())
        assertEquals("data of main.obb", File(Environment.getExternalStorageDirectory(), "Android/obb/cu.game/main.obb").readText())
        assertEquals("data of extra/patch.bin", File(context.filesDir, "data/patch.bin").readText())
        // The indicator shows while the installer starts and is hidden again afterwards.
        assertEquals(View.VISIBLE, installingShown)
        assertEquals(View.GONE, screen.rows()[0].findViewById<View>(R.id.apklis_installing).visibility)

        // Back from the system installer, a tap opens one dialog, not one more per resume.
        controller.pause().resume()
        idle()
        // Counts the dialogs shown so far, so the check does not depend on earlier dialogs.
        val shown = ShadowDialog.getShownDialogs().size
        screen.tap("App cu.game")
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun packageWithoutApkStartsNoInstaller() {
        downloads.deleteRecursively()
        apklis("broken.apklis", "cu.broken", apk = false)
        val (_, screen) = open()
        screen.tap("App cu.broken").getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // Without an APK entry, no activity is started at all.
        assertNull(shadowOf(context as android.app.Application).nextStartedActivity)
    }

    @Test
    fun deleteRemovesTheFileAndRescans() {
        downloads.deleteRecursively()
        val gone = apklis("gone.apklis", "cu.gone")
        apklis("sub/kept.apklis", "cu.kept")
        val (_, screen) = open()
        assertEquals(listOf("App cu.gone", "App cu.kept"), screen.names())
        // The negative button deletes the file and rescans, and the file kept in a subfolder stays
        // listed.
        screen.tap("App cu.gone").getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(gone.exists())
        assertEquals(listOf("App cu.kept"), screen.names())
    }
}
