package cu.uci.android.apklis.rest.repository

import cu.uci.android.apklis.ApklisOwner
import cu.uci.android.apklis.model.AppToUpdateRequest
import cu.uci.android.apklis.model.rest.ApiUser
import cu.uci.android.apklis.model.rest.Application
import cu.uci.android.apklis.model.rest.Category
import cu.uci.android.apklis.model.rest.Collection
import cu.uci.android.apklis.model.rest.Review
import cu.uci.android.apklis.model.rest.Session
import cu.uci.android.apklis.preferences.Preferences
import cu.uci.android.apklis.rest.ApklisCache
import cu.uci.android.apklis.rest.api.ApklisApi
import cu.uci.android.apklis.rest.api.AuthApi
import cu.uci.android.apklis.rest.model.BaseResponse
import cu.uci.android.apklis.rest.model.FavoriteAppRequest
import cu.uci.android.apklis.rest.model.ForgetPassResponse
import cu.uci.android.apklis.rest.model.RestorePassRequest
import cu.uci.android.apklis.rest.model.Setting
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * The store's data: public calls go through ApklisApi, account calls through AuthApi, and the
 * settings through Preferences. Calls that return the user's account save it in Preferences.
 */
class ApklisRepository(
    private val preferences: Preferences,
    private val apklisApi: ApklisApi,
    private val authApi: AuthApi
) {

    /**
     * Query parameter names of the app list; the value is the name itself.
     */
    enum class QueryParams {
        ordering, name__icontains, categories__name__in;

        fun value(): String = name
    }

    /**
     * Kinds of collection: the main list, the home sections and the category groups.
     */
    enum class CollectionsQuery { COLLECTIONS, SECTIONS, GROUPS }

    companion object {
        /**
         * Page size of the collection and category lists, which are read whole page by page.
         */
        private const val PAGE_SIZE = 20
    }

    fun getCollections(offset: Int, type: CollectionsQuery): Single<BaseResponse<Collection>> =
        apklisApi.getCollections(type.name, PAGE_SIZE, offset)

    fun getApps(offset: Int, limit: Int, filters: Map<String, String>): Single<BaseResponse<Application>> =
        apklisApi.getApps(limit, offset, filters)

    fun getByPackage(packages: List<String>): Single<BaseResponse<Application>> =
        apklisApi.getApps(packages.size, 0, mapOf("package_name__in" to packages.joinToString(",")))

    fun getCategories(page: Int, filters: Map<String, String>): Single<BaseResponse<Category>> =
        apklisApi.getCategories(PAGE_SIZE, page, filters)

    fun getReviews(app: Int, offset: Int, limit: Int): Single<BaseResponse<Review>> =
        apklisApi.getReviews(app, limit, offset)

    /**
     * The installed apps that have a newer release, one page of them.
     */
    fun getAppsToUpdate(offset: Int, limit: Int, request: AppToUpdateRequest): Single<BaseResponse<Application>> =
        apklisApi.getAppsToUpdate(limit, offset, request)

    /**
     * Replaces the user's favourite apps with these ids, and saves the account the server answers.
     */
    fun saveFavoriteApp(apps: List<Int>): Completable =
        authApi.saveFavoriteApps(FavoriteAppRequest(apps))
            .doOnSuccess { preferences.saveAccount(it) }
            .ignoreElement()

    fun getUser(): Observable<ApiUser> =
        authApi.getUser()
            .doOnSuccess { preferences.saveAccount(it) }
            .toObservable()

    fun sendSuggestApps(description: String, category: String, name: String): Single<Boolean> =
        authApi.sendSuggestion(mapOf("description" to description, "category" to category, "name" to name))
            .toSingleDefault(true)

    fun getMyReviewInApp(app: Int): Single<Review> = authApi.getMyReview(app)

    /**
     * app is the package name; the review is sent for that app's id.
     */
    fun sendMyAppReview(app: String, comment: String, rating: Int): Single<Review> =
        (if (ApklisCache.inCache(app))
            Single.just(ApklisCache.getApp(app))
        else
            getByPackage(listOf(app)).map { it.results.first() })
            .flatMap { authApi.sendReview(it.id, mapOf("comment" to comment, "rating" to rating)) }

    fun deleteMyAppReview(id: String): Completable = authApi.deleteReview(id)

    /**
     * Logs out on the server, then forgets the account and publishes that nobody is signed in.
     */
    fun closeSession(): Observable<Boolean> =
        authApi.logout()
            .doOnComplete {
                preferences.clearAccount()
                ApklisOwner.publishActiveUser(false)
            }
            .toSingleDefault(true)
            .toObservable()

    /**
     * The file is read before the request starts, so a file that can't be read fails alone and
     * leaves no half-written request on the connection.
     */
    fun uploadImage(file: File): Single<ApiUser> =
        Single.defer {
            authApi.uploadAvatar(MultipartBody.Part.createFormData("avatar", file.name,
                RequestBody.create(MediaType.parse("image/*"), file.readBytes())))
        }
            .doOnSuccess { preferences.saveAccount(it) }

    fun changePassword(old: String, new: String): Single<Boolean> =
        authApi.changePassword(mapOf("old_password" to old, "new_password" to new))
            .toSingleDefault(true)

    fun saveProfile(firstName: String, lastName: String): Single<ApiUser> =
        authApi.saveProfile(mapOf("first_name" to firstName, "last_name" to lastName))
            .doOnSuccess { preferences.saveAccount(it) }

    /**
     * Registers the user and keeps the credentials, so that signIn() can sign in once the SMS
     * code is verified.
     */
    fun signUp(username: String, firstName: String, lastName: String, phoneNumber: String, password: String): Single<ApiUser> =
        authApi.signUp(mapOf(
            "username" to username,
            "first_name" to firstName,
            "last_name" to lastName,
            "phone_number" to phoneNumber,
            "password" to password
        )).doOnSuccess { preferences.saveCredentials(username, password) }

    fun verify(code: String): Completable = authApi.verify(mapOf("code" to code))

    /**
     * Without arguments it signs in with the saved credentials. The credentials are saved when the
     * request starts, so that after a refusal for a not yet activated account, signIn() can retry
     * them once the SMS code is verified. On success it saves the session and the account,
     * publishes that the user is signed in, and emits the session.
     */
    fun signIn(username: String = preferences.loadCredentials().first ?: "",
               password: String = preferences.loadCredentials().second ?: ""): Single<Session> =
        authApi.signIn(mapOf("username" to username, "password" to password))
            .doOnSubscribe { preferences.saveCredentials(username, password) }
            .flatMap { session ->
                preferences.saveSession(session)
                authApi.getUser().map { user ->
                    preferences.saveAccount(user)
                    ApklisOwner.publishActiveUser(true)
                    session
                }
            }

    /**
     * Whether a user is signed in: the current value, then every change.
     */
    fun isSignedIn(): Observable<Boolean> = ApklisOwner.activeUser

    fun forgotPassword(phoneNumber: String): Single<ForgetPassResponse> =
        authApi.forgotPassword(mapOf("phone_number" to phoneNumber))

    fun restorePassword(token: String, smsCode: String, password: String): Single<ApiUser> =
        authApi.restorePassword(RestorePassRequest(token, smsCode, password))

    fun loadSettings(): Observable<Setting> = Observable.just(preferences.setting)

    fun changePathDir(): Observable<String> = Observable.fromCallable { preferences.setting.path }

    fun changeUpdateSetting(): Observable<Boolean> = Observable.fromCallable { preferences.saveUpdate() }

    fun changeAfterInstall(): Observable<Boolean> = Observable.fromCallable { preferences.saveDeleteAfterInstall() }

    fun changeAutoInstall(): Observable<Boolean> = Observable.fromCallable { preferences.saveAutoInstall() }

    fun changeDownloadOnly(): Observable<Boolean> = Observable.fromCallable { preferences.saveDownloadOnly() }

    fun changeIgnoreVersion(): Observable<Boolean> = Observable.fromCallable { preferences.saveIgnoreVersion() }
}
