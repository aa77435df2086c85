package cu.uci.android.apklis.glide

import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide

/**
 * Entry point for image loads; hands each request on to Glide.
 */
object GlideApp {
    fun with(fragment: Fragment) = Glide.with(fragment)
}
