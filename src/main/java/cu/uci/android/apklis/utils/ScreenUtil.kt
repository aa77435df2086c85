/*
 * Converts dp to pixels by screen density, adding 0.5 to round: 10dp at density 1.5 gives 15.
 */
package cu.uci.android.apklis.utils

import android.content.Context

object ScreenUtil {
    fun dip2px(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
