// Stand-in for the Fragmentation library's SupportActivity (the library is not served): a fragment
// stack on the FragmentManager with only the members the app calls.
package me.yokeyword.fragmentation

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

open class SupportActivity : AppCompatActivity() {
    private var containerId = 0

    fun loadRootFragment(containerId: Int, fragment: ISupportFragment) {
        this.containerId = containerId
        supportFragmentManager.beginTransaction()
            .add(containerId, fragment as Fragment, fragment.javaClass.name)
            .commit()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : ISupportFragment> findFragment(fragmentClass: Class<T>): T? =
        supportFragmentManager.findFragmentByTag(fragmentClass.name) as T?

    /** Pushes the fragment over the current top one, which stays below it, hidden. */
    fun start(fragment: ISupportFragment) {
        val manager = supportFragmentManager
        val top = manager.fragments.lastOrNull { it.id == containerId() && !it.isHidden }
        val transaction = manager.beginTransaction()
        top?.let { transaction.hide(it) }
        transaction.add(containerId(), fragment as Fragment, fragment.javaClass.name)
            .addToBackStack(fragment.javaClass.name)
            .commit()
    }

    /** Pops the top fragment and pushes this one in its place. */
    fun startWithPop(fragment: ISupportFragment) {
        supportFragmentManager.popBackStackImmediate()
        start(fragment)
    }

    // After recreation the root fragment is restored by the manager, not loaded again.
    private fun containerId(): Int =
        if (containerId != 0) containerId else supportFragmentManager.fragments.first().id
}
