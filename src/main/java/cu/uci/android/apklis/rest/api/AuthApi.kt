package cu.uci.android.apklis.rest.api

import cu.uci.android.apklis.model.rest.ApiUser
import cu.uci.android.apklis.model.rest.Review
import cu.uci.android.apklis.model.rest.Session
import cu.uci.android.apklis.rest.model.FavoriteAppRequest
import cu.uci.android.apklis.rest.model.ForgetPassResponse
import cu.uci.android.apklis.rest.model.RestorePassRequest
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path

/**
 * Account calls of the store API. They go through the auth client, which sends the saved token
 * when there is one. Bodies given as maps are sent as JSON objects with those keys.
 */
@JvmSuppressWildcards
interface AuthApi {

    /**
     * Body: username, password.
     */
    @POST("auth/token/")
    fun signIn(@Body credentials: Map<String, String>): Single<Session>

    @POST("auth/logout/")
    fun logout(): Completable

    /**
     * Body: username, first_name, last_name, phone_number, password.
     */
    @POST("user/register/")
    fun signUp(@Body user: Map<String, String>): Single<ApiUser>

    /**
     * Body: code.
     */
    @POST("user/verify/")
    fun verify(@Body code: Map<String, String>): Completable

    /**
     * Body: phone_number.
     */
    @POST("user/forgot_password/")
    fun forgotPassword(@Body phone: Map<String, String>): Single<ForgetPassResponse>

    @POST("user/restore_password/")
    fun restorePassword(@Body request: RestorePassRequest): Single<ApiUser>

    @GET("user/me/")
    fun getUser(): Single<ApiUser>

    /**
     * Body: first_name, last_name.
     */
    @PATCH("user/me/")
    fun saveProfile(@Body profile: Map<String, String>): Single<ApiUser>

    /**
     * Body: old_password, new_password.
     */
    @POST("user/change_password/")
    fun changePassword(@Body passwords: Map<String, String>): Completable

    @Multipart
    @POST("user/avatar/")
    fun uploadAvatar(@Part avatar: MultipartBody.Part): Single<ApiUser>

    @PUT("user/favorite_apps/")
    fun saveFavoriteApps(@Body request: FavoriteAppRequest): Single<ApiUser>

    @GET("application/{id}/my_review/")
    fun getMyReview(@Path("id") app: Int): Single<Review>

    /**
     * Body: comment, rating. Creates the user's review or replaces it.
     */
    @POST("application/{id}/review/")
    fun sendReview(@Path("id") app: Int, @Body review: Map<String, Any>): Single<Review>

    @DELETE("review/{id}/")
    fun deleteReview(@Path("id") id: String): Completable

    /**
     * Body: description, category, name.
     */
    @POST("suggestion/")
    fun sendSuggestion(@Body suggestion: Map<String, String>): Completable
}
