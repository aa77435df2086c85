/*
 * Holds one token string, defaulted so it can be built without arguments.
 */
package cu.uci.android.apklis.rest.model

data class ForgetPassResponse(val token: String= "")
