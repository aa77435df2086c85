/*
 * Tests the updates tab, the page at index 2 of MainActivity's ViewPager. It covers which
 * installed apps are listed, a row's download with its progress and cancel, downloads through to
 * the installer, and opening detail from a row. It also covers a download that still shows after
 * the activity is recreated, and the empty and error states with try again and pull to refresh. It
 * uses the device, installed, shown and tap helpers from the download package and holds transfers
 * in a queued io scheduler.
 */
package cu.uci.android.apklis.download

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import cu.uci.android.apklis.R
import cu.uci.android.apklis.StoreTest
import cu.uci.android.apklis.ui.MainActivity
import cu.uci.android.apklis.ui.fragment.app.detail.AppGenaralDetailFragment
import cu.uci.android.apklis.ui.fragment.main.MainContainerFragment
import cu.uci.android.apklis.ui.fragment.update.UpdateFragment
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UpdatesTest : StoreTest() {

    /**
     * Selects page 2, idles, then takes the view of the fragment the adapter gives for index 2.
     */
    private fun updatesTab(activity: MainActivity): View {
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        pager.currentItem = 2
        idle()
        return (pager.adapter as FragmentPagerAdapter).getItem(2).requireView()
    }

    private fun RecyclerView.rows(): List<View> {
        // Measures and lays the list out in a fixed 480 by 1600 box so its rows are bound, then
        // returns the attached children in order.
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 1600)
        return (0 until childCount).map { getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun outdatedUserAppsAreListedAndEachRowDownloadsInstallsAndOpens() {
        installed("cu.demo.sudoku", 1)              // the store has 3
        installed("cu.demo.notes", 30)              // the store has 31
        installed("cu.demo.blockrunner", 21)        // the same as the store
        installed("cu.demo.mathtutor", 20)          // newer than the store
        installed("cu.demo.tasks", 1, system = true) // a system app is not sent
        device.grantPermissions(*STORAGE)
        val controller = launch()
        val activity = controller.get()
        val view = updatesTab(activity)
        val list = view.findViewById<RecyclerView>(R.id.list)
        var rows = list.rows()
        // Only the two apps behind the store and not system are listed, in this order, each with
        // the store's version name.
        assertEquals(listOf("Sudoku Classic", "Notes Pocket"), rows.map { it.text(R.id.app_name) })
        assertEquals(listOf("1.2", "3.1"), rows.map { it.text(R.id.app_version) })
        assertFalse(view.shown(R.id.upss))

        // The transfer waits in the io queue: the row shows its progress and cancel.
        val queued = ArrayList<Runnable>()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from { queued += it } }
        tap(rows[0], R.id.btn_download)
        queued.removeAt(queued.lastIndex).run()   // the subscription; the transfer stays queued
        idle()
        rows = list.rows()
        assertTrue(rows[0].shown(R.id.progressBar) && rows[0].shown(R.id.btn_cancel))
        assertFalse(rows[0].shown(R.id.btn_download))
        assertEquals("0%", rows[0].text(R.id.progressText))

        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // After cancel the held tasks run, and the row shows its download button again with no
        // progress or cancel.
        tap(rows[0], R.id.btn_cancel)
        queued.forEach { it.run() }
        idle()
        rows = list.rows()
        assertTrue(rows[0].shown(R.id.btn_download))
        assertFalse(rows[0].shown(R.id.btn_cancel) || rows[0].shown(R.id.progressBar))

        // After the screen pauses and resumes, both rows download to the end: one installer each
        // (the latest comes first).
        controller.pause().resume().pause().resume()
        idle()
        rows = list.rows()
        tap(rows[0], R.id.btn_download)
        // The rows are read again after the first tap, since that tap may change which views the
        // list holds.
        tap(list.rows()[1], R.id.btn_download)
        assertEquals(listOf("cu.demo.notes-31.apk", "cu.demo.sudoku-3.apk"),
                generateSequence { device.nextStartedActivity }.map { File(it.data!!.path!!).name }.toList())

        // A tap on the row itself, not a button, opens that app's detail screen.
        list.rows()[1].performClick()
        idle()
        val detail = activity.findFragment(AppGenaralDetailFragment::class.java)!!.requireView()
        assertEquals("Notes Pocket", detail.text(R.id.tv_nameApp))
    }

    @Test
    fun aRunningDownloadStillShowsAfterARotation() {
        installed("cu.demo.sudoku", 1)
        device.grantPermissions(*STORAGE)
        val controller = launch()
        val row = updatesTab(controller.get()).findViewById<RecyclerView>(R.id.list).rows().single()
        val queued = ArrayList<Runnable>()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from { queued += it } }
        tap(row, R.id.btn_download)
        queued.removeAt(queued.lastIndex).run()   // the subscription; the transfer stays queued
        idle()

        // Recreate builds a new activity, so the tab is found again as the UpdateFragment under
        // MainContainerFragment.
        controller.recreate()
        idle()
        val tab = controller.get().findFragment(MainContainerFragment::class.java)!!.childFragmentManager
                .fragments.filterIsInstance<UpdateFragment>().single().requireView()
        val rowAfter = tab.findViewById<RecyclerView>(R.id.list).rows().single()
        assertTrue(rowAfter.shown(R.id.progressBar) && rowAfter.shown(R.id.btn_cancel))
    }

    @Test
    fun noUpdatesShowsTheEmptyViewAndTryAgainAndPullReload() {
        val view = updatesTab(launch().get())
        val list = view.findViewById<RecyclerView>(R.id.list)
        // With no installed app behind the store, the list is empty and upss shows.
        assertEquals(0, list.adapter!!.itemCount)
        assertTrue(view.shown(R.id.upss))

        installed("cu.demo.sudoku", 1)
        tap(view, R.id.btn_try_again)
        assertEquals(1, list.adapter!!.itemCount)
        assertFalse(view.shown(R.id.upss))

        val swipe = view.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        // The refresh listener is read from SwipeRefreshLayout's private mListener field by
        // reflection, so a pull can fire without a gesture.
        val pull = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
                .apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener
        installed("cu.demo.notes", 30)
        pull.onRefresh()
        idle()
        assertEquals(2, list.adapter!!.itemCount)

        // The store unreachable: the error panel with its try again.
        server.shutdown()
        pull.onRefresh()
        idle()
        // A failed reload empties the list instead of keeping the two earlier rows.
        assertEquals(0, list.adapter!!.itemCount)
        assertTrue(view.shown(R.id.upss) && view.shown(R.id.btn_try_again))
    }
}
