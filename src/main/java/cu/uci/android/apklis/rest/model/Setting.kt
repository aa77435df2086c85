/*
 * Holds mutable preferences with defaults: a storage path and five flags, only autoInstall on.
 */
package cu.uci.android.apklis.rest.model

import android.os.Environment

/**
 * The default path is read from Android's external storage directory each time a Setting is built
 * without one.
 */
data class Setting (var path:String = Environment.getExternalStorageDirectory().absolutePath,
                    var autoUpdates: Boolean = false,
                    var deleteAfterInstall: Boolean = false,
                    var autoInstall: Boolean = true,
                    var ignoreAndroidVersion: Boolean = false,
                    var onlyApp: Boolean = false)
