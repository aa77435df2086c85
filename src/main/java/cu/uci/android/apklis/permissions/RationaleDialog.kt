/*
 * Builds a permission-rationale dialog whose header shows the given drawables side by side, joined
 * by large white plus signs, above a message text. The layout is inflated and filled in, then
 * returned inside an AlertDialog.Builder styled with RationaleDialog, so callers add buttons and
 * show it themselves.
 */
package cu.uci.android.apklis.permissions

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import cu.uci.android.apklis.R
import cu.uci.android.apklis.utils.ScreenUtil

object RationaleDialog {
    @SuppressLint("InflateParams")
    fun createFor(context: Context, message: String, @DrawableRes vararg drawables: Int): AlertDialog.Builder {
        // Inflated without a parent, so the root's own XML layout parameters are not applied; the
        // dialog decides the view's size.
        val v = LayoutInflater
                .from(context)
                .inflate(R.layout.permissions_rationale_dialog, null)

        val headerContainer = v.findViewById<ViewGroup>(R.id.header_container)
        val messageView = v.findViewById<TextView>(R.id.message)

        for (i in drawables.indices) {
            val imageView = ImageView(context)
            imageView.setImageDrawable(context.resources.getDrawable(drawables[i]))
            imageView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            headerContainer.addView(imageView)

            // A plus sign follows every icon except the last. With three drawables the header
            // reads icon + icon + icon, and with one drawable no plus appears.
            if (i != drawables.size - 1) {
                val plus = TextView(context)
                plus.text = "+"
                plus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40f)
                plus.setTextColor(Color.WHITE)
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.setMargins(ScreenUtil.dip2px(context, 20f), 0, ScreenUtil.dip2px(context, 20f), 0)
                plus.layoutParams = params
                headerContainer.addView(plus)
            }
        }

        messageView.text = message

        return AlertDialog
                .Builder(context, R.style.RationaleDialog)
                .setView(v)
    }
}
