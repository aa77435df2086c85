/*
 * Base for the screens' fragments. onAttach injects the fragment through its host's
 * fragmentInjector before the superclass attach runs. onCreateView inflates layout() without
 * attaching it to the container. The e infix logs a throwable under a string tag.
 */
package cu.uci.android.apklis.ui.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import me.yokeyword.fragmentation.SupportFragment
import timber.log.Timber

/**
 * Injects itself through its activity's fragment injector and inflates layout().
 */
abstract class AbstractFragment : SupportFragment() {
    /**
     * The runtime class's simple name, so each subclass logs under its own name.
     */
    val TAG: String = javaClass.simpleName

    abstract fun layout(): Int

    /**
     * The context must be an AbstractActivity whose fragmentInjector is already set; otherwise the
     * cast or the lateinit read throws.
     */
    override fun onAttach(context: Context) {
        (context as AbstractActivity).fragmentInjector.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layout(), container, false)

    /**
     * Used as TAG e error: the receiver string becomes the log tag.
     */
    infix fun String.e(t: Throwable?) {
        Timber.tag(this).e(t)
    }
}
