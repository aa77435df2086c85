/*
 * Shows the terms and conditions screen. The layout id comes from layout(), and once the view
 * exists the toolbar gets its title and the back button pops this fragment.
 */
package cu.uci.android.apklis.ui.fragment.terms

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar

import cu.uci.android.apklis.R
import cu.uci.android.apklis.ui.base.AbstractFragment

class TermsFragment: AbstractFragment() {

    companion object {
        fun newInstance(): TermsFragment {
            return TermsFragment()
        }
    }


    override fun layout(): Int = R.layout.terms_fragment
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These lookups run after super.onViewCreated, when the view is already there;
        // requireView() throws if the view is absent.
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.title_term_condition)
        val backButton = requireView().findViewById<ImageView>(R.id.btn_back)

        backButton.setOnClickListener {
            pop()
        }
    }
}
