/*
 * Drives MainActivity's app detail screen under Robolectric against the test's server. It covers
 * opening an app from home or through onAppClick, action buttons that follow the installed
 * version, the details and reviews tabs, share, and the wish list toggled by the detail icon or a
 * long press in a list. Helpers reach the ApklisRepository inside an AppDetailViewModel so a test
 * can read or change server data directly and compare it with the screen. Each test must call
 * launch to set controller before any helper runs, and idle after each user action so posted work
 * and fragment transactions finish before assertions.
 */
package cu.uci.android.apklis.detail

import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import cu.uci.android.apklis.R
import cu.uci.android.apklis.StoreTest
import cu.uci.android.apklis.model.rest.Application
import cu.uci.android.apklis.rest.ApklisCache
import cu.uci.android.apklis.rest.repository.ApklisRepository
import cu.uci.android.apklis.ui.MainActivity
import cu.uci.android.apklis.ui.adapter.ReviewAdapter
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailFragment
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailViewModel
import cu.uci.android.apklis.ui.fragment.app.detail.AppGenaralDetailFragment
import cu.uci.android.apklis.ui.fragment.app.detail.AppReviewFragment
import cu.uci.android.apklis.ui.fragment.app.list.ListAppsFragment
import cu.uci.android.apklis.ui.fragment.main.MainContainerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** The app detail screen: header, action buttons, details tab, share and the lookup behind them. */
@RunWith(RobolectricTestRunner::class)
class AppDetailTest : StoreTest() {
    /**
     * Assigned by each test from launch; activity reads it on every access, so it returns whatever
     * activity the controller holds at that moment.
     */
    lateinit var controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()

    /**
     * Builds an AppDetailViewModel from MainContainerFragment's factory and takes its repository,
     * so it needs a launched activity with that fragment present.
     */
    fun repo(): ApklisRepository = activity.findFragment(MainContainerFragment::class.java)!!.viewModelFactory
        .create(AppDetailViewModel::class.java).actionProcessorHolder.apklisRepository

    /**
     * Asks the server for one package and takes the first result; it throws if the results are
     * empty.
     */
    fun app(pkg: String): Application = repo().getByPackage(listOf(pkg)).blockingGet().results.first()

    /**
     * Opens the app as a tap in a list would, and returns the detail fragment after idle has let
     * the fragment transaction run.
     */
    fun open(app: Application): AppGenaralDetailFragment {
        activity.onAppClick(app)
        idle()
        return activity.findFragment(AppGenaralDetailFragment::class.java)!!
    }

    /**
     * Reads a TextView's text as a String so a list of them compares with assertEquals.
     */
    fun AppGenaralDetailFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()
    /**
     * Filters the given ids in their own order, so the result is the visible subset of the actions
     * in the order of actions.
     */
    fun AppGenaralDetailFragment.shown(vararg ids: Int) =
        ids.filter { requireView().findViewById<View>(it).visibility == View.VISIBLE }

    /**
     * Adds or replaces the package in Robolectric's package manager, then pauses and resumes the
     * activity; the test expects the buttons to change only after that resume.
     */
    fun install(pkg: String, versionCode: Long) {
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = pkg; longVersionCode = versionCode })
        controller.pause().resume()
        idle()
    }

    /**
     * The four action buttons whose visibility the assertions compare, in this order.
     */
    val actions = intArrayOf(R.id.btn_install, R.id.btn_update, R.id.btn_open, R.id.btn_uninstall)

    @Test
    fun tappingAnAppOnHomeShowsItsHeaderAndActionsFollowTheInstalledVersion() {
        controller = launch()
        // The first app of home's first section; its header is expected to read Notes Pocket.
        val section = activity.findViewById<RecyclerView>(R.id.home_list).getChildAt(0)
        section.findViewById<RecyclerView>(R.id.snap_apps).getChildAt(0).performClick()
        idle()
        val detail = activity.findFragment(AppGenaralDetailFragment::class.java)!!
        assertEquals(listOf("Notes Pocket", "Notes Pocket", "Pixel Works", "Nov 2, 2018", "4.7"),
            listOf(R.id.tv_nameApp, R.id.title, R.id.author, R.id.date, R.id.valoration_point).map { detail.text(it) })
        assertEquals(View.INVISIBLE, detail.requireView().findViewById<View>(R.id.iv_apklis).visibility)
        assertEquals(listOf(R.id.btn_install), detail.shown(*actions))

        // With the store at version code 31, installed 30 shows Update and Open, and installed 31
        // shows Open and Uninstall.
        install("cu.demo.notes", 30)
        assertEquals(listOf(R.id.btn_update, R.id.btn_open), detail.shown(*actions))
        install("cu.demo.notes", 31)
        assertEquals(listOf(R.id.btn_open, R.id.btn_uninstall), detail.shown(*actions))

        detail.requireView().findViewById<View>(R.id.btn_back).performClick()
        idle()
        // After going back, Word Puzzle is expected to hide the whole actions layout, not single
        // buttons.
        val announced = open(app("cu.demo.wordpuzzle"))
        assertEquals("Word Puzzle", announced.text(R.id.title))
        assertEquals(View.GONE, announced.requireView().findViewById<View>(R.id.actionsLayout).visibility)
    }

    @Test
    fun theAppComesFromTheCacheElseFromTheServer() {
        controller = launch()
        val notes = app("cu.demo.notes")
        // A cached copy with another name wins over the server's record; the real record is put
        // back right after.
        ApklisCache.putApp(notes.copy(name = "Notes from the cache"))
        assertEquals("Notes from the cache", open(notes).text(R.id.title))
        ApklisCache.putApp(notes)

        // For a package the server does not know, the screen stays resumed, shows error_loading as
        // the name and hides Install.
        val unknown = open(notes.copy(package_name = "cu.demo.unknown"))
        assertTrue(unknown.isResumed)
        assertEquals(unknown.getString(R.string.error_loading), unknown.text(R.id.tv_nameApp))
        assertEquals(View.GONE, unknown.requireView().findViewById<View>(R.id.btn_install).visibility)
    }

    @Test
    fun detailsTabShowsTheRelease() {
        controller = launch()
        val notes = app("cu.demo.notes")
        // The details tab is the single AppDetailFragment among the detail fragment's children.
        val tab = open(notes).childFragmentManager.fragments.filterIsInstance<AppDetailFragment>().single().requireView()
        fun text(id: Int) = tab.findViewById<TextView>(id).text.toString()
        // The size comes from the app's own release, not a literal, so its format is not pinned
        // here; permissions are joined by newlines, and trim drops padding around each text.
        assertEquals(listOf("Quick notes with tags and search.", "3.1", "Nov 2, 2018", notes.last_release.human_readable_size,
            "3050", "Android 5.0 or newer", "Productivity",
            "android.permission.READ_EXTERNAL_STORAGE\nandroid.permission.WRITE_EXTERNAL_STORAGE", "Backup to the SD card."),
            listOf(R.id.description, R.id.info_version_text, R.id.info_date_text, R.id.info_size_text, R.id.tv_info_download_amount,
                R.id.tv_info_required_version, R.id.tv_app_category, R.id.info_permission_text, R.id.tvChangelog).map { text(it).trim() })
        assertEquals(2, tab.findViewById<RecyclerView>(R.id.screenshotList).adapter!!.itemCount)
        val description = tab.findViewById<TextView>(R.id.description)
        // The description starts at 4 lines, and each click toggles it between 4 and
        // Int.MAX_VALUE.
        assertEquals(4, description.maxLines)
        description.performClick()
        assertEquals(Int.MAX_VALUE, description.maxLines)
        description.performClick()
        assertEquals(4, description.maxLines)
    }

    @Test
    fun shareSendsNameLinkAndStorePage() {
        controller = launch()
        val tutor = app("cu.demo.mathtutor")
        val detail = open(tutor)
        // Math Tutor shows the iv_apklis badge, while Notes Pocket above has it INVISIBLE.
        assertEquals(View.VISIBLE, detail.requireView().findViewById<View>(R.id.iv_apklis).visibility)
        detail.requireView().findViewById<View>(R.id.iv_shared).performClick()
        // Share starts a chooser wrapping one ACTION_SEND. Its text has three lines: the name, the
        // apk on the test server ending in -14.apk, and the store page ending in /1.4.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(listOf("HAVE A LOOK AT Math Tutor", "DOWNLOAD ${server.url()}media/apk/cu.demo.mathtutor-14.apk",
            "VISIT http://localhost:8080/application/cu.demo.mathtutor/1.4"), send.getStringExtra(Intent.EXTRA_TEXT)!!.lines())
    }

    /**
     * Signs the demo account in through the repository, not the UI, and blocks until it answers.
     */
    fun signIn() = repo().signIn("demo", "demo1234").blockingGet()
    /**
     * Takes only the first emission of the user record and reads its favourite ids.
     */
    fun serverFavourites() = repo().getUser().blockingFirst().favorite_apps
    /** Selects the reviews tab of the detail screen and gives its view. */
    fun reviews(detail: AppGenaralDetailFragment): View {
        detail.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        idle()
        return detail.childFragmentManager.fragments.filterIsInstance<AppReviewFragment>().single().requireView()
    }
    /** The list diffs a new page list on a background thread before it shows it, so this waits for that. */
    fun assertComments(tab: View, vararg expected: String) {
        val adapter = tab.findViewById<RecyclerView>(R.id.review_list).adapter as ReviewAdapter
        idle()
        // If no list has been submitted yet, currentList is null and the comparison fails.
        assertEquals(expected.toList(), adapter.currentList?.map { it.comment })
    }

    @Test
    fun signedInTheFavouriteIconAddsThenRemovesTheAppInTheAccountAndOnTheServer() {
        controller = launch()
        signIn()
        val notes = app("cu.demo.notes")
        fun icon(detail: AppGenaralDetailFragment) = detail.requireView().findViewById<ImageView>(R.id.iv_favorite)
        fun shownIcon(detail: AppGenaralDetailFragment) = shadowOf(icon(detail).drawable).createdFromResId
        var detail = open(notes)
        assertEquals(View.VISIBLE, icon(detail).visibility)
        assertEquals(R.drawable.ic_list_uncheck, shownIcon(detail))

        icon(detail).performClick()
        idle()
        assertEquals("Added to your wish list", ShadowToast.getTextOfLatestToast())
        // The account already holds favourite 1, so adding Notes Pocket gives [1, 4] both in the
        // saved account and on the server.
        assertEquals(listOf(1, 4), activity.preferences.getUserAccount()!!.favorite_apps)
        assertEquals(listOf(1, 4), serverFavourites())
        detail.requireView().findViewById<View>(R.id.btn_back).performClick()
        idle()
        // Reopening builds a new fragment, and it still shows the checked icon.
        detail = open(notes)
        assertEquals(R.drawable.ic_list_check, shownIcon(detail))

        icon(detail).performClick()
        idle()
        assertEquals("Removed from your wish list", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(1), activity.preferences.getUserAccount()!!.favorite_apps)
        assertEquals(listOf(1), serverFavourites())
        assertEquals(R.drawable.ic_list_uncheck, shownIcon(detail))
    }

    @Test
    fun signedOutTheFavouriteIconIsHiddenAndATapSaysToSignIn() {
        controller = launch()
        // Signed out, the icon is GONE, yet performClick still runs its listener and asks the user
        // to sign in.
        val icon = open(app("cu.demo.notes")).requireView().findViewById<ImageView>(R.id.iv_favorite)
        assertEquals(View.GONE, icon.visibility)
        icon.performClick()
        idle()
        assertEquals("Sign in to keep a wish list", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aLongPressOnHomeOrInAnAppListTogglesTheFavouriteOnTheServer() {
        controller = launch()
        val section = activity.findViewById<RecyclerView>(R.id.home_list).getChildAt(0)
        // Signing in after launch; the long press on the home row adds the app, and the long press
        // on the first row of the full list removes it again.
        signIn()
        section.findViewById<RecyclerView>(R.id.snap_apps).getChildAt(0).performLongClick()
        idle()
        assertEquals("Added to your wish list", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(1, 4), serverFavourites())

        section.findViewById<View>(R.id.btn_more).performClick()
        idle()
        activity.findFragment(ListAppsFragment::class.java)!!.requireView().findViewById<RecyclerView>(R.id.apps_list)
            .getChildAt(0).performLongClick()
        idle()
        assertEquals("Removed from your wish list", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(1), serverFavourites())
        assertEquals(R.drawable.ic_list_uncheck, shadowOf(open(app("cu.demo.notes")).requireView()
            .findViewById<ImageView>(R.id.iv_favorite).drawable).createdFromResId)
    }

    @Test
    fun signedOutTheReviewsTabListsTheReviewsNewestFirstWithoutMyReview() {
        controller = launch()
        // Sudoku's two reviews, newest first, and the my review form hidden.
        val tab = reviews(open(app("cu.demo.sudoku")))
        assertComments(tab, "Great puzzles, good for the bus.", "Nice, but the easy level is too easy.")
        assertEquals(View.GONE, tab.findViewById<View>(R.id.my_review_layout).visibility)
    }

    @Test
    fun signedInMyReviewLoadsIsSentAndDeleted() {
        controller = launch()
        signIn()
        val tab = reviews(open(app("cu.demo.sudoku")))
        val comment = tab.findViewById<EditText>(R.id.my_review_comment)
        val rating = tab.findViewById<RatingBar>(R.id.my_review_rating)
        val delete = tab.findViewById<View>(R.id.btn_delete_review)
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.my_review_layout).visibility)
        val list = tab.findViewById<RecyclerView>(R.id.review_list)
        // The list has laid-out rows of real height and starts below the my review layout, so the
        // form does not cover it.
        assertTrue(list.childCount > 0 && list.getChildAt(0).height > 0)
        assertTrue(list.top >= tab.findViewById<View>(R.id.my_review_layout).bottom)
        // The signed-in user's existing review fills the form: its comment and 4 stars.
        assertEquals("Nice, but the easy level is too easy." to 4f, comment.text.toString() to rating.rating)
        assertEquals(View.VISIBLE, delete.visibility)

        comment.setText("The hard level is great.")
        rating.rating = 5f
        tab.findViewById<View>(R.id.btn_send_review).performClick()
        idle()
        // The sent review replaces mine on the server for app 1 and heads the list, so the older
        // own review no longer shows.
        val mine = repo().getMyReviewInApp(1).blockingGet()
        assertEquals("The hard level is great." to 5, mine.comment to mine.rating)
        assertComments(tab, "The hard level is great.", "Great puzzles, good for the bus.")

        // Delete removes the review on the server and from the list, empties the comment and hides
        // the delete button.
        delete.performClick()
        idle()
        assertEquals(listOf("Great puzzles, good for the bus."), repo().getReviews(1, 0, 20).blockingGet().results.map { it.comment })
        assertComments(tab, "Great puzzles, good for the bus.")
        assertEquals("" to View.GONE, comment.text.toString() to delete.visibility)
    }

    @Test
    fun deletingAReviewTheServerNoLongerHasCountsAsDeleted() {
        controller = launch()
        signIn()
        val tab = reviews(open(app("cu.demo.sudoku")))
        // The review is removed on the server first, through the repository with id "2"; the
        // screen's delete then still empties the form and hides its button.
        repo().deleteMyAppReview("2").blockingAwait()
        tab.findViewById<View>(R.id.btn_delete_review).performClick()
        idle()
        assertEquals("", tab.findViewById<EditText>(R.id.my_review_comment).text.toString())
        assertEquals(View.GONE, tab.findViewById<View>(R.id.btn_delete_review).visibility)
    }
}
