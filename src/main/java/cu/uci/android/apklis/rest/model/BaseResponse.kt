/*
 * Wraps one result page: a total count, nullable next and previous strings, and typed results.
 */
package cu.uci.android.apklis.rest.model

data class BaseResponse<T>(val count: Int, val next: String? , val previous: String?, val results: List<T>)
