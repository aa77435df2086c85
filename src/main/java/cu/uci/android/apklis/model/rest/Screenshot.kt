/*
 * A single-field data class holding the image value of one screenshot.
 */
package cu.uci.android.apklis.model.rest

data class Screenshot(var image: String)
