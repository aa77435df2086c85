package cu.uci.android.apklis.model.rest

/**
 * Session model
 */
data class Session(
    val access_token: String,
    val expires_in: Int,
    val refresh_token: String,
    val scope: String,
    val token_type: String,
    val username: String
)
