/*
 * Models the outcomes of profile operations as a sealed MviResult hierarchy with five operation
 * families (load, save, change password, load avatar, close session). Each family has three
 * states: Success carries that operation's payload, Failure wraps the Throwable, and InFlight
 * marks work in progress.
 */
package cu.uci.android.apklis.ui.fragment.account.profile

import cu.uci.android.apklis.model.rest.ApiUser
import cu.uci.android.apklis.mvi.MviResult

sealed class ProfileResult: MviResult {

  sealed class LoadProfileResult: ProfileResult() {
    data class Success(val apiUser: ApiUser):LoadProfileResult()
    data class Failure(val error: Throwable):LoadProfileResult()
    /**
     * InFlight is a data-less singleton, so a `when` can match it with `is` or by identity.
     */
    object InFlight: LoadProfileResult()
  }

  sealed class GoToSaveProfileResult: ProfileResult(){
    /**
     * These properties are var, so equality and hashCode follow whatever values they hold when
     * compared.
     */
    data class Success(var apiUser: ApiUser):GoToSaveProfileResult()
    data class Failure(var error: Throwable):GoToSaveProfileResult()
    object InFlight: GoToSaveProfileResult()
  }

  sealed class GoToChangePasswordResult: ProfileResult(){
    data class Success(var isChange: Boolean): GoToChangePasswordResult()
    data class Failure(var error: Throwable): GoToChangePasswordResult()
    object InFlight: GoToChangePasswordResult()
  }

  sealed class GoToLoadAvatarProfileResult: ProfileResult(){
    data class Success(val pathAvatar: String): GoToLoadAvatarProfileResult()
    data class Failure(val error: Throwable): GoToLoadAvatarProfileResult()
    object InFlight: GoToLoadAvatarProfileResult()
  }

  sealed class GoToCloseSessionResult: ProfileResult(){
    /**
     * Closing the session yields no payload, so Success here is a singleton object.
     */
    object Success: GoToCloseSessionResult()
    data class Failure(val error: Throwable)  : GoToCloseSessionResult()
    object InFlight: GoToCloseSessionResult()
  }

}
