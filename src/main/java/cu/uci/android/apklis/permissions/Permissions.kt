package cu.uci.android.apklis.permissions

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import cu.uci.android.apklis.R

/**
 * Runtime permissions: Permissions.with(fragment).request(...).onAllGranted { }.execute() calls back
 * only once every permission is granted; a denial calls nothing (after a rationale, when Android
 * asks for one, the user may request again).
 */
object Permissions {

    private const val REQUEST_CODE = 42
    private const val FRAGMENT_TAG = "permissions_request"

    fun hasAll(context: Context, vararg permissions: String): Boolean =
            permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    fun with(fragment: Fragment) = Request(fragment)

    class Request(private val fragment: Fragment) {
        internal var permissions: Array<String> = emptyArray()
        private var onAllGranted: () -> Unit = {}

        fun request(vararg permissions: String) = apply { this.permissions = arrayOf(*permissions) }

        fun onAllGranted(callback: () -> Unit) = apply { onAllGranted = callback }

        /**
         * Calls back at once when all are held; otherwise asks through a headless child fragment
         * of the given fragment, which receives the answer.
         */
        fun execute() {
            if (hasAll(fragment.requireContext(), *permissions)) {
                onAllGranted()
                return
            }
            val asker = PermissionsFragment()
            asker.request = this
            fragment.childFragmentManager.beginTransaction().add(asker, FRAGMENT_TAG).commitNow()
        }

        internal fun onResult(asker: Fragment, grantResults: IntArray) {
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                onAllGranted()
            } else if (permissions.any { asker.shouldShowRequestPermissionRationale(it) }) {
                RationaleDialog.createFor(fragment.requireContext(), fragment.getString(R.string.permissions_rationale_message))
                        .setPositiveButton(R.string.permissions_rationale_retry) { _, _ -> execute() }
                        .setNegativeButton(android.R.string.cancel, null)
                        .show()
            }
        }
    }

    /**
     * Asks for the request's permissions when created and hands the answer back, then removes
     * itself.
     */
    class PermissionsFragment : Fragment() {
        internal var request: Request? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            request?.let { requestPermissions(it.permissions, REQUEST_CODE) }
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            request?.onResult(this, grantResults)
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }
}
