package cu.uci.android.apklis.ui.widget

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat

/**
 * A text that shows a few lines when collapsed and all of it when expanded; a tap switches between
 * the two.
 */
class TextExpandableAnimation @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val collapsedLines = 4

    private var expanded = false

    init {
        setOnClickListener { resetState(expanded) }
    }

    /**
     * Shows the HTML text with clickable links.
     */
    fun setTextSetMovementMethod(text: String) {
        setText(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT))
        movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * True goes back to the collapsed start; false shows all of the text.
     */
    fun resetState(collapsed: Boolean) {
        expanded = !collapsed
        maxLines = if (collapsed) collapsedLines else Int.MAX_VALUE
    }
}
