/*
 * Lists the closed set of profile-screen intents, each an MviIntent; being sealed, a `when` over
 * them can be exhaustive.
 */
package cu.uci.android.apklis.ui.fragment.account.profile

import cu.uci.android.apklis.mvi.MviIntent

sealed class ProfileIntent : MviIntent {

    object RefreshData : ProfileIntent()
    data class GoToCloseSessionProfile(var closeSession : Boolean) : ProfileIntent()
    data class GoToLoadAvatarProfile(var pathAvatar : String ?= null) :  ProfileIntent()
    /**
     * Unlike in ProfileAction, both passwords are nullable and default to null, so either may be
     * omitted.
     */
    data class GoToChangePasswordProfile(var oldPassword : String ? = null, var newPassword : String ? = null) : ProfileIntent()
    data class GoToSaveProfile(var first_name : String, var last_name : String) : ProfileIntent()

}
