package cu.uci.android.apklis

import cu.uci.android.apklis.model.rest.ApiUser
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Publishes the current user and whether a user is signed in; late subscribers get the latest.
 */
object ApklisOwner {
    private val userSubject = BehaviorSubject.create<ApiUser>()
    private val activeUserSubject = BehaviorSubject.createDefault(false)

    val user: Observable<ApiUser> get() = userSubject

    val activeUser: Observable<Boolean> get() = activeUserSubject

    fun publishUser(account: ApiUser) {
        userSubject.onNext(account)
    }

    fun publishActiveUser(userLoggedIn: Boolean) {
        activeUserSubject.onNext(userLoggedIn)
    }
}
