/*
 * Holds everything the profile screen renders. The reducer derives each new state with copy, and
 * data class equality lets the view model drop repeats.
 */
package cu.uci.android.apklis.ui.fragment.account.profile

import cu.uci.android.apklis.model.rest.ApiUser
import cu.uci.android.apklis.mvi.MviViewState

data class ProfileViewState(

        val error: Throwable? = null,
        var closeSession:Boolean = false,
        var pathAvatar: String? = null ,
        var isChangeAvatar:Boolean = false,
        var isChangePassword:Boolean = false,
        var apiUser : ApiUser? = null

) : MviViewState {
        companion object
        {
                // Starting state, with all flags false and all references null.
                fun idle(): ProfileViewState
                {
                        return ProfileViewState()
                }
        }
}
