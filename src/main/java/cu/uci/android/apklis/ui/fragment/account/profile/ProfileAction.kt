/*
 * Defines the closed set of profile-screen actions, each an MviAction: LoadUserData carries
 * nothing, and the rest carry session, avatar path, password or name fields.
 */
package cu.uci.android.apklis.ui.fragment.account.profile

import cu.uci.android.apklis.mvi.MviAction

sealed class ProfileAction : MviAction {

    object LoadUserData : ProfileAction()
    data class GoToCloseSession(var closeSession : Boolean) : ProfileAction()
    data class GoToLoadAvatarProfile(var pathAvatar : String ?= null) :  ProfileAction()
    /**
     * Both passwords default to empty strings rather than null.
     */
    data class GoToChangePasswordProfile(var oldPassword : String = "", var newPassword : String = "") : ProfileAction()
    data class GoToSaveProfile(var first_name : String, var last_name : String) : ProfileAction()

}
