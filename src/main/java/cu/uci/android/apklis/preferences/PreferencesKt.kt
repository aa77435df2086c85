@file:JvmName("PreferencesKt")

package cu.uci.android.apklis.preferences

import android.content.SharedPreferences

/**
 * Runs body on one editor, then applies it. commit() returns only after the disk write.
 */
private fun SharedPreferences.put(body: SharedPreferences.Editor.() -> Unit) {
    edit().apply {
        body()
        apply()
        commit()
    }
}
