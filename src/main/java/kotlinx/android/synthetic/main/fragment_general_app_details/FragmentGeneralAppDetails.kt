/*
 * Each property searches for its view again on every read, with no cache, by calling findViewById
 * on the fragment's root view. requireView() throws IllegalStateException when the fragment has no
 * view, so these can be read only while its view exists. Each getter returns a non-null type, so a
 * layout without the id makes the read fail with NullPointerException. A view of another class
 * fails the cast with ClassCastException.
 */
package kotlinx.android.synthetic.main.fragment_general_app_details

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import cu.uci.android.apklis.R

// Views of layout fragment_general_app_details, looked up by id in the fragment's view (in place of
// the accessors the kotlin-android-extensions plugin used to generate).

val Fragment.btn_back: ImageView get() = requireView().findViewById(R.id.btn_back)
/**
 * A read costs one tree search, so a value used many times in one pass can be read once into a
 * local.
 */
val Fragment.iv_shared: ImageView get() = requireView().findViewById(R.id.iv_shared)
val Fragment.iv_favorite: ImageView get() = requireView().findViewById(R.id.iv_favorite)
val Fragment.btn_open: MaterialButton get() = requireView().findViewById(R.id.btn_open)
val Fragment.btn_uninstall: MaterialButton get() = requireView().findViewById(R.id.btn_uninstall)
val Fragment.actionCancelDownload: ImageView get() = requireView().findViewById(R.id.actionCancelDownload)
val Fragment.btn_install: MaterialButton get() = requireView().findViewById(R.id.btn_install)
val Fragment.btn_update: MaterialButton get() = requireView().findViewById(R.id.btn_update)
val Fragment.btn_buy: MaterialButton get() = requireView().findViewById(R.id.btn_buy)
val Fragment.btn_installing: MaterialButton get() = requireView().findViewById(R.id.btn_installing)
val Fragment.tv_nameApp: TextView get() = requireView().findViewById(R.id.tv_nameApp)
val Fragment.app_icon: ImageView get() = requireView().findViewById(R.id.app_icon)
/**
 * As extensions on every Fragment, short names such as this one are in scope in any file that
 * imports the package, even in fragments whose layout lacks the id.
 */
val Fragment.title: TextView get() = requireView().findViewById(R.id.title)
val Fragment.author: TextView get() = requireView().findViewById(R.id.author)
val Fragment.date: TextView get() = requireView().findViewById(R.id.date)
val Fragment.simpleRatingBar: RatingBar get() = requireView().findViewById(R.id.simpleRatingBar)
val Fragment.valoration_point: TextView get() = requireView().findViewById(R.id.valoration_point)
val Fragment.iv_apklis: ImageView get() = requireView().findViewById(R.id.iv_apklis)
val Fragment.actionsLayout: ViewGroup get() = requireView().findViewById(R.id.actionsLayout)
val Fragment.progressView: ViewGroup get() = requireView().findViewById(R.id.progressView)
val Fragment.progressBar: ProgressBar get() = requireView().findViewById(R.id.progressBar)
val Fragment.progressText: TextView get() = requireView().findViewById(R.id.progressText)
/**
 * While the hierarchy is unchanged, repeated reads return the same view, because findViewById
 * gives the first match for the id.
 */
val Fragment.viewPager: ViewPager get() = requireView().findViewById(R.id.viewPager)
val Fragment.tabLayout: TabLayout get() = requireView().findViewById(R.id.tabLayout)
