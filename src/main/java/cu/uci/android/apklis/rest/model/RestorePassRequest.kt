/*
 * Groups a long token, a short token and a new password, all required.
 */
package cu.uci.android.apklis.rest.model

data class RestorePassRequest(val long_token: String, val short_token: String, val new_password: String)
