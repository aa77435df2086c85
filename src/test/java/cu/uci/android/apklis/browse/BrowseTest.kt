/*
 * Robolectric tests for browsing the store: collections, home sections, categories, search, and
 * the error states shown while the server is down. Views are found by the text they show, and a
 * RecyclerView has to be measured and laid out before its rows exist as child views. rows(),
 * texts() and find() handle this as they walk the tree. back() pops the activity's back stack to
 * return from a list or detail, and list() and tab() look up whichever fragment is showing at that
 * time.
 */
package cu.uci.android.apklis.browse

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.chip.ChipGroup
import cu.uci.android.apklis.R
import cu.uci.android.apklis.StoreTest
import cu.uci.android.apklis.ui.MainActivity
import cu.uci.android.apklis.ui.fragment.app.detail.AppGenaralDetailFragment
import cu.uci.android.apklis.ui.fragment.app.list.ListAppsFragment
import cu.uci.android.apklis.ui.fragment.category.CategoryFragment
import cu.uci.android.apklis.ui.fragment.home.HomeFragment
import cu.uci.android.apklis.ui.fragment.main.MainContainerFragment
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import storeserver.StoreServer

@RunWith(RobolectricTestRunner::class)
class BrowseTest : StoreTest() {

    private lateinit var activity: MainActivity

    /** Lays the list out and gives the texts of each row, in order. */
    private fun rows(list: RecyclerView): List<List<String>> {
        // A RecyclerView creates its row views only during layout. The 4000px height leaves room
        // for every row of these short lists, and rows past it would not be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { texts(list.getChildAt(it)) }
    }

    /**
     * Collects texts depth-first. RecyclerView is checked before ViewGroup, which it extends, so
     * nested lists are laid out first. Buttons and edit fields count too, since they are
     * TextViews.
     */
    private fun texts(view: View): List<String> = when (view) {
        is RecyclerView -> rows(view).flatten()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    /**
     * Returns the first exact, case-sensitive match in depth-first order, or null if there is
     * none.
     */
    private fun find(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text -> root
        root is RecyclerView -> { rows(root); (0 until root.childCount).mapNotNull { find(root.getChildAt(it), text) }.firstOrNull() }
        root is ViewGroup -> (0 until root.childCount).mapNotNull { find(root.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** Clicks the row or item showing this text (its parent row takes the click when it has one). */
    private fun click(root: View, text: String) {
        var view = find(root, text)!!
        // If no ancestor has a click listener, the climb reaches the window root, whose parent is
        // not a View, and the cast throws.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        idle()
    }

    /**
     * Checks only this view's own flag, not whether its parents are shown.
     */
    private fun visible(root: View, id: Int) = root.findViewById<View>(id).visibility == View.VISIBLE

    private fun list(): View = activity.findFragment(ListAppsFragment::class.java)!!.requireView()

    /**
     * Each row must show exactly one text, or single() throws.
     */
    private fun listApps() = rows(list().findViewById(R.id.apps_list)).map { it.single() }

    private fun container() = activity.findFragment(MainContainerFragment::class.java)!!.requireView()

    private fun tab(index: Int): View {
        container().findViewById<ViewPager>(R.id.viewPager).currentItem = index
        idle()
        val pages = activity.findFragment(MainContainerFragment::class.java)!!.childFragmentManager.fragments
        // Picks the page by type: index 0 takes the HomeFragment and index 1 the CategoryFragment.
        // Any other index matches the first page that is neither.
        return pages.first { it is HomeFragment == (index == 0) && it is CategoryFragment == (index == 1) }.requireView()
    }

    private fun back() {
        // popBackStackImmediate pops at once, and idle() then runs whatever that posted.
        activity.supportFragmentManager.popBackStackImmediate()
        idle()
    }

    @Test
    fun collectionsOfTheContainerOpenTheirApps() {
        activity = launch().get()
        val chips = container().findViewById<ChipGroup>(R.id.collections)
        // The chips show the collection names in this order.
        assertEquals(listOf("Brain games", "Get things done"), texts(chips))

        click(chips, "Brain games")
        assertEquals("Brain games", list().findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals(listOf("Sudoku Classic", "Word Puzzle", "Math Tutor"), listApps())
    }

    @Test
    fun homeShowsSectionsThatOpenAppsAndTheirLists() {
        activity = launch().get()
        val home = tab(0)
        val sections = rows(home.findViewById(R.id.home_list))
        // The first text of each section row is its title. drop(2) removes the first two texts of
        // the row, leaving the app names.
        assertEquals(listOf("Most downloaded", "Top rated", "Recent releases"), sections.map { it.first() })
        assertEquals(listOf("Notes Pocket", "Sudoku Classic", "Block Runner", "Math Tutor", "Word Puzzle", "Tasks Board"),
                sections[0].drop(2))

        click(home, "Notes Pocket")
        val detail = activity.findFragment(AppGenaralDetailFragment::class.java)!!
        // The detail fragment receives the app's package name under KEY_CURRENT_APP.
        assertEquals("cu.demo.notes", detail.requireArguments().getString("KEY_CURRENT_APP"))
        back()

        val sectionList = home.findViewById<RecyclerView>(R.id.home_list)
        rows(sectionList)
        // The more button of the second section opens that section's full list.
        sectionList.getChildAt(1).findViewById<View>(R.id.btn_more).performClick()
        idle()
        assertEquals("Top rated", list().findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals("Math Tutor", listApps().first())
    }

    @Test
    fun categoriesOpenTheListOfTheirApps() {
        activity = launch().get()
        val categories = tab(1)
        assertEquals(listOf(listOf("Games", "Puzzle", "Action"), listOf("Tools", "Productivity", "Education")),
                rows(categories.findViewById(R.id.list)))

        click(categories, "Education")
        assertEquals("Education", list().findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals(listOf("Word Puzzle", "Math Tutor"), listApps())
    }

    @Test
    fun searchListsMatchingAppsAndSearchesAgainFromTheList() {
        activity = launch().get()
        // The surrounding spaces are trimmed for the title but the case is kept, and the search
        // still matches an app whose name has different case.
        container().findViewById<EditText>(R.id.search_text).setText(" PUZZLE ")
        container().findViewById<View>(R.id.btn_search).performClick()
        idle()
        assertEquals("PUZZLE", list().findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals(listOf("Word Puzzle"), listApps())

        list().findViewById<EditText>(R.id.list_search_text).setText("nothing like it")
        list().findViewById<View>(R.id.btn_list_search).performClick()
        idle()
        assertEquals("nothing like it", list().findViewById<Toolbar>(R.id.toolbar).title)
        // A search with no matches shows the empty state, not the error state.
        assertTrue(visible(list(), R.id.apps_empty))
        assertTrue(!visible(list(), R.id.apps_upss))
        back()
        assertTrue(container().isShown)

        // Searching again from the main screen and tapping a result opens that app's detail.
        container().findViewById<View>(R.id.btn_search).performClick()
        idle()
        click(list(), "Word Puzzle")
        assertEquals("cu.demo.wordpuzzle",
                activity.findFragment(AppGenaralDetailFragment::class.java)!!.requireArguments().getString("KEY_CURRENT_APP"))
    }

    @Test
    fun serverDownShowsTheErrorStatesAndTryAgainReloads() {
        val port = server.url().substringAfterLast(':').trim('/').toInt()
        // Stopped before launch, so every first load fails.
        server.shutdown()
        activity = launch().get()
        assertEquals(context.getString(R.string.error_loading), ShadowToast.getTextOfLatestToast())
        val home = tab(0)
        assertTrue(visible(home, R.id.home_upss) && !visible(home, R.id.home_list))
        val categories = tab(1)
        assertTrue(visible(categories, R.id.upss))

        container().findViewById<EditText>(R.id.search_text).setText("nothing like it")
        container().findViewById<View>(R.id.btn_search).performClick()
        idle()
        // A search while the server is down shows the error state rather than the empty one.
        assertTrue(visible(list(), R.id.apps_upss) && !visible(list(), R.id.apps_empty))

        // Restarting on the same port keeps the URL the app was configured with valid.
        server = StoreServer(File("stubs/storeserver/seed.json")).start(port)
        list().findViewById<View>(R.id.btn_apps_try_again).performClick()
        idle()
        // Try again reaches the server, and a query with no matches now shows the empty state.
        assertTrue(visible(list(), R.id.apps_empty) && !visible(list(), R.id.apps_upss))
        back()

        categories.findViewById<View>(R.id.btn_try_again).performClick()
        idle()
        // The categories and home tabs each recover through their own try-again button, without
        // reopening the screen.
        assertTrue(!visible(categories, R.id.upss))
        assertEquals(listOf("Games", "Tools"), rows(categories.findViewById(R.id.list)).map { it.first() })
        tab(0).findViewById<View>(R.id.btn_home_try_again).performClick()
        idle()
        assertTrue(!visible(home, R.id.home_upss))
        assertEquals(3, rows(home.findViewById(R.id.home_list)).size)
    }
}
