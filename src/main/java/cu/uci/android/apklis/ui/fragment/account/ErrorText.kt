package cu.uci.android.apklis.ui.fragment.account

import com.google.gson.JsonParser
import retrofit2.HttpException

/**
 * The text the account screens show for a failed call: for an HTTP error the server's "detail"
 * message, otherwise the exception's message. The error body is read from a copy of its buffer,
 * so the same error can be shown again on a later render.
 */
fun Throwable.errorText(): String {
    if (this is HttpException) {
        try {
            val body = response()?.errorBody()?.source()?.buffer()?.clone()?.readUtf8()
            val detail = JsonParser.parseString(body).asJsonObject.get("detail")?.asString
            if (!detail.isNullOrBlank()) return detail
        } catch (e: Exception) {
            // Not a JSON object with a detail: fall back to the message.
        }
    }
    return message ?: toString()
}
