package cu.uci.android.apklis.rest.api

import cu.uci.android.apklis.model.AppToUpdateRequest
import cu.uci.android.apklis.model.rest.Application
import cu.uci.android.apklis.model.rest.Category
import cu.uci.android.apklis.model.rest.Collection
import cu.uci.android.apklis.model.rest.Review
import cu.uci.android.apklis.rest.model.BaseResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Public calls of the store API; they need no token. Every list call is paged with limit and
 * offset.
 */
@JvmSuppressWildcards
interface ApklisApi {

    /**
     * Each filter is sent as a query parameter of the same name.
     */
    @GET("application/")
    fun getApps(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @QueryMap filters: Map<String, String>
    ): Single<BaseResponse<Application>>

    @GET("collection/")
    fun getCollections(
        @Query("type") type: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Single<BaseResponse<Collection>>

    @GET("category/")
    fun getCategories(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @QueryMap filters: Map<String, String>
    ): Single<BaseResponse<Category>>

    @GET("application/{id}/review/")
    fun getReviews(
        @Path("id") app: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Single<BaseResponse<Review>>

    /**
     * Answers the known apps whose latest version code is above the one sent.
     */
    @POST("application/update/")
    fun getAppsToUpdate(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Body request: AppToUpdateRequest
    ): Single<BaseResponse<Application>>
}
