// Stand-in for the Fragmentation library's SupportFragment (the library is not served): a Fragment
// on SupportActivity's stack with only the members the app calls.
package me.yokeyword.fragmentation

import androidx.fragment.app.Fragment

open class SupportFragment : Fragment(), ISupportFragment {

    fun start(fragment: ISupportFragment) {
        (requireActivity() as SupportActivity).start(fragment)
    }

    fun startWithPop(fragment: ISupportFragment) {
        (requireActivity() as SupportActivity).startWithPop(fragment)
    }

    /** Leaves this screen: the one below it on the activity's stack shows again. */
    fun pop() {
        requireActivity().supportFragmentManager.popBackStack()
    }

    /** Called whenever this fragment becomes visible to the user. */
    open fun onSupportVisible() {
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) onSupportVisible()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) onSupportVisible()
    }
}
