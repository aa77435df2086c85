/*
 * Checks MainActivity's first-run flow and its secondary screens in Robolectric. The first test
 * builds activities directly and sees the welcome splash started once, with its continue button
 * storing the seen flag. It then expects the main container's pager to hold home, categories and
 * updates in that order, and a second MainActivity must start nothing. The second test opens About
 * and Terms from the main activity and leaves each through its back button.
 */
package cu.uci.android.apklis.ui

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import cu.uci.android.apklis.R
import cu.uci.android.apklis.StoreTest
import cu.uci.android.apklis.ui.fragment.about.AboutFragment
import cu.uci.android.apklis.ui.fragment.category.CategoryFragment
import cu.uci.android.apklis.ui.fragment.home.HomeFragment
import cu.uci.android.apklis.ui.fragment.main.MainContainerFragment
import cu.uci.android.apklis.ui.fragment.terms.TermsFragment
import cu.uci.android.apklis.ui.fragment.update.UpdateFragment
import cu.uci.android.apklis.ui.init.InitialSplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : StoreTest() {

    @Test
    fun freshInstallShowsWelcomeOnceThenTheMainContainer() {
        val first = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // nextStartedActivity takes the oldest intent the activity started and gives null when
        // none is left.
        val splash = shadowOf(first).nextStartedActivity
        assertEquals(InitialSplashActivity::class.java.name, splash.component!!.className)

        val welcome = Robolectric.buildActivity(InitialSplashActivity::class.java, splash).setup().get()
        welcome.findViewById<View>(R.id.btn_continue).performClick()
        assertTrue(welcome.isFinishing)
        // Named shared preferences are app-wide, so this flag, read through the first activity, is
        // what the next MainActivity finds.
        assertTrue(first.getSharedPreferences("Preference_INITIAL", Context.MODE_PRIVATE).getBoolean("WELCOME_PAST", false))

        val container = first.findFragment(MainContainerFragment::class.java)!!
        val pages = container.requireView().findViewById<ViewPager>(R.id.viewPager).adapter as FragmentPagerAdapter
        // getItem builds each page's fragment, so its class shows the page order.
        assertEquals(listOf(HomeFragment::class.java, CategoryFragment::class.java, UpdateFragment::class.java),
                (0 until pages.count).map { pages.getItem(it).javaClass })

        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // No intent this time: the stored flag skips the splash.
        assertNull(shadowOf(again).nextStartedActivity)
        assertNotNull(again.findFragment(MainContainerFragment::class.java))
    }

    @Test
    fun aboutAndTermsOpenAndGoBack() {
        val activity = launch().get()
        activity.findViewById<View>(R.id.btn_about).performClick()
        idle()
        val about = activity.findFragment(AboutFragment::class.java)!!
        assertTrue(about.requireView().findViewById<TextView>(R.id.about_version).text.isNotEmpty())
        about.requireView().findViewById<View>(R.id.btn_back).performClick()
        idle()
        // findFragment looks up the class-name tag, so after the pop it gives null.
        assertNull(activity.findFragment(AboutFragment::class.java))

        activity.findViewById<View>(R.id.btn_terms).performClick()
        idle()
        val terms = activity.findFragment(TermsFragment::class.java)!!
        assertTrue(terms.isVisible)
        terms.requireView().findViewById<View>(R.id.btn_back).performClick()
        idle()
        assertNull(activity.findFragment(TermsFragment::class.java))
        // start() hid the container when pushing each screen; popping shows it again.
        assertTrue(activity.findFragment(MainContainerFragment::class.java)!!.isVisible)
    }
}
