/*
 * Shows a fixed about page. It sets the toolbar title and makes the back button pop this fragment.
 * It also reads the installed version name from the package manager and formats it into the
 * about_version string.
 */
package cu.uci.android.apklis.ui.fragment.about

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import cu.uci.android.apklis.R
import cu.uci.android.apklis.ui.base.AbstractFragment
import cu.uci.android.apklis.utils.ViewModelFactory
import javax.inject.Inject

/**
 * A static page about the app and its version.
 */
class AboutFragment : AbstractFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    override fun layout(): Int = R.layout.fragment_about

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.about_title)
        // pop() returns to the previous fragment on the host's stack.
        view.findViewById<View>(R.id.btn_back).setOnClickListener { pop() }

        val context = requireContext()
        // Looks up this app's own package with no extra flags; versionName comes from the
        // installed package.
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        view.findViewById<TextView>(R.id.about_version).text = getString(R.string.about_version, version)
    }

    companion object {
        /**
         * Takes no arguments; everything shown is read when the view is created.
         */
        fun newInstance(): AboutFragment {
            return AboutFragment()
        }
    }
}
