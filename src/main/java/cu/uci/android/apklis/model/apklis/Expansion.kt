/*
 * Holds one expansion file entry: its file, install location and path, with two named location
 * values.
 */
package cu.uci.android.apklis.model.apklis

data class Expansion(
    var file: String,
    var install_location: String,
    var install_path: String
) {
    companion object {
        const val EXTERNAL_STORAGE = "EXTERNAL_STORAGE"
        const val INTERNAL_STORAGE = "INTERNAL_STORAGE"
    }
}
