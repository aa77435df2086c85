/*
 * Tests two rules under the download screens, without UI. One is how
 * PackageManagerHelper.getAppStatus compares an installed version code with the store's. The other
 * is how RxDownloader saves a file, reports its states, joins a running download and fails on a
 * missing file. The io scheduler only queues tasks, so the test decides when each transfer runs.
 */
package cu.uci.android.apklis.download

import android.net.Uri
import cu.uci.android.apklis.StoreTest
import cu.uci.android.apklis.device.PackageManagerHelper
import cu.uci.android.apklis.model.AppStatus
import cu.uci.android.apklis.preferences.Preferences
import cu.uci.android.apklis.rxdownload.RxDownloader
import cu.uci.android.apklis.rxdownload.model.FileDownload.State
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.net.URL
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DownloadRulesTest : StoreTest() {

    @Test
    fun appStatusComparesTheInstalledVersionCode() {
        installed("cu.demo.notes", 30)
        fun status(pkg: String, versionCode: String) = PackageManagerHelper.getAppStatus(context, pkg, versionCode)
        // With 30 installed, store code 31 is UPDATABLE, while 30 and the lower 29 both count as
        // INSTALLED; a package not on the device is NOT_INSTALLED.
        assertEquals(AppStatus.UPDATABLE, status("cu.demo.notes", "31"))
        assertEquals(AppStatus.INSTALLED, status("cu.demo.notes", "30"))
        assertEquals(AppStatus.INSTALLED, status("cu.demo.notes", "29"))
        assertEquals(AppStatus.NOT_INSTALLED, status("cu.demo.sudoku", "3"))
    }

    @Test
    fun downloaderSavesTheServedBytesWithItsStatesAndFailsOnAMissingFile() {
        val queued = ArrayList<Runnable>()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from { queued += it } }
        val preferences = Preferences(context)
        val downloader = RxDownloader(context, preferences)
        val url = "${server.url()}media/apk/cu.demo.sudoku-3.apk"

        val states = downloader.download(url, "Sudoku Classic", "", true).test()
        // The second call for the same url adds no task, so exactly one transfer is queued.
        downloader.download(url, "Sudoku Classic", "", true).test()   // joins the running one
        assertEquals(1, queued.size)
        queued.removeAt(0).run()
        val file = File(preferences.downloadPath, "cu.demo.sudoku-3.apk")
        assertArrayEquals(URL(url).readBytes(), file.readBytes())
        states.assertComplete()
        // The progress reaches 100 while still running, before the success state; every state
        // carries the url as id and the saved file's URI.
        assertEquals(listOf(State.STATUS_PENDING to 0, State.STATUS_RUNNING to 100, State.STATUS_SUCCESSFUL to 100),
                states.values().map { it.state to it.progress })
        assertEquals(setOf(url to Uri.fromFile(file).toString()), states.values().map { it.id to it.file }.toSet())
        // A finished download is not reported again, so checkDownload completes empty.
        downloader.checkDownload(url).test().assertNoValues().assertComplete()   // finished: not reported again

        val missing = "${server.url()}media/apk/cu.demo.sudoku-9.apk"
        // A url the server lacks ends in an IOException and leaves no file behind.
        val failed = downloader.download(missing, "Sudoku Classic", "", true).test()
        queued.removeAt(0).run()
        failed.assertError(IOException::class.java)
        assertFalse(File(preferences.downloadPath, "cu.demo.sudoku-9.apk").exists())
    }
}
