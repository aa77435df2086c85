/*
 * Carries a package bundle's name, versions, SDK levels, total size and expansion list; uri_file
 * may be omitted when constructing.
 */
package cu.uci.android.apklis.model.apklis

data class Xapklis(
    var expansions: List<Expansion>,
    var min_sdk_version: String,
    var name: String,
    var package_name: String,
    var target_sdk_version: String,
    var total_size: Int,
    var version_code: String,
    var version_name: String,
    var xapk_version: Int,
    var uri_file: String = ""
)
