/*
 * Pairs one string key with one string value in a mutable data class.
 */
package cu.uci.android.apklis.model.rest

data class Filter(var key: String, var value: String)
