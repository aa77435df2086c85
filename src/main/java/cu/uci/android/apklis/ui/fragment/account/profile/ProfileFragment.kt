/*
 * Shows and edits the signed-in user's profile. Each edit is sent as a ProfileIntent to
 * ProfileViewModel, and every ProfileViewState is drawn back onto the views. renderedUser stops
 * repeated renders from overwriting typed text, and it also supplies the user for the my-apps
 * button. uploadedAvatar is written when the upload button is clicked and read once a state
 * reports that the avatar changed. Streams are bound in onResume and released in onPause.
 */
package cu.uci.android.apklis.ui.fragment.account.profile

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding3.view.clicks
import cu.uci.android.apklis.R
import cu.uci.android.apklis.model.rest.ApiUser
import cu.uci.android.apklis.mvi.MviView
import cu.uci.android.apklis.preferences.Preferences
import cu.uci.android.apklis.ui.actions.ApklisActions
import cu.uci.android.apklis.ui.base.AbstractFragment
import cu.uci.android.apklis.ui.fragment.account.errorText
import cu.uci.android.apklis.utils.ViewModelFactory
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import java.io.File
import javax.inject.Inject

/**
 * The signed-in user's profile: names, avatar, password, the user's apps and closing the session.
 */
class ProfileFragment : AbstractFragment(), MviView<ProfileIntent, ProfileViewState> {

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private lateinit var viewModel: ProfileViewModel

    private var actionsListener: ApklisActions? = null

    private val disposables = CompositeDisposable()

    /**
     * The user last written into the views, so a render that does not change the user keeps what
     * is being typed.
     */
    private var renderedUser: ApiUser? = null

    /**
     * The file last sent as avatar, shown once the upload succeeds.
     */
    private var uploadedAvatar: String? = null

    override fun layout(): Int = R.layout.fragment_profile

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProvider(this, viewModelFactory).get(ProfileViewModel::class.java)
    }

    /**
     * RefreshData is sent on every bind; the view model lets only the first one through.
     */
    override fun intents(): Observable<ProfileIntent> {
        // Field values are read at click time, and the close-session intent always carries true.
        return Observable.merge(listOf(
            Observable.just(ProfileIntent.RefreshData),
            requireView().findViewById<View>(R.id.btn_save_profile).clicks()
                .map { ProfileIntent.GoToSaveProfile(text(R.id.et_profile_first_name), text(R.id.et_profile_last_name)) },
            requireView().findViewById<View>(R.id.btn_change_password).clicks()
                .map { ProfileIntent.GoToChangePasswordProfile(text(R.id.et_old_password), text(R.id.et_profile_new_password)) },
            requireView().findViewById<View>(R.id.btn_upload_avatar).clicks()
                .map {
                    // Recorded before the intent is built, so render can later show this local
                    // file. A later click replaces it.
                    uploadedAvatar = text(R.id.et_avatar_path)
                    ProfileIntent.GoToLoadAvatarProfile(uploadedAvatar)
                },
            requireView().findViewById<View>(R.id.btn_close_session).clicks()
                .map { ProfileIntent.GoToCloseSessionProfile(true) }
        ))
    }

    /**
     * Until the profile loads, the stored account is shown.
     */
    override fun render(state: ProfileViewState) {
        // The loaded profile takes precedence over the stored account. When both are null, nothing
        // is written and the views keep their old content.
        val user = state.apiUser ?: preferences.getUserAccount()
        // The check uses ApiUser's equals, and views are rewritten only for a different user, so
        // typed names survive other state changes. Example: a password-change state carrying the
        // same user leaves the name fields as typed.
        if (user != null && user != renderedUser) {
            renderedUser = user
            requireView().findViewById<TextView>(R.id.tv_profile_username).text = user.username
            requireView().findViewById<EditText>(R.id.et_profile_first_name).setText(user.first_name)
            requireView().findViewById<EditText>(R.id.et_profile_last_name).setText(user.last_name)
            // The default avatar icon shows while loading and also when user.avatar cannot be
            // loaded.
            Glide.with(this)
                .load(user.avatar)
                .placeholder(R.drawable.ic_account_avatar)
                .error(R.drawable.ic_account_avatar)
                .into(requireView().findViewById<ImageView>(R.id.iv_avatar))
        }
        // The local file replaces the remote avatar on every render whose state still has
        // isChangeAvatar set.
        if (state.isChangeAvatar && uploadedAvatar != null) {
            Glide.with(this)
                .load(File(uploadedAvatar!!))
                .error(R.drawable.ic_account_avatar)
                .into(requireView().findViewById<ImageView>(R.id.iv_avatar))
        }

        val info = requireView().findViewById<TextView>(R.id.tv_profile_info)
        // closeSession is checked first, then the password change, then the avatar, so only one
        // message shows even when several flags are set.
        when {
            state.closeSession -> info.setText(R.string.profile_session_closed)
            state.isChangePassword -> info.setText(R.string.profile_password_changed)
            state.isChangeAvatar -> info.setText(R.string.profile_avatar_uploaded)
            else -> info.text = ""
        }

        val error = requireView().findViewById<TextView>(R.id.tv_profile_error)
        state.error?.let {
            TAG.e(it)
            error.text = it.errorText()
            error.visibility = View.VISIBLE
        } ?: run {
            error.visibility = View.GONE
        }
    }

    private fun text(id: Int): String = requireView().findViewById<EditText>(id).text.toString()

    override fun onResume() {
        super.onResume()
        // render is subscribed before intents are connected, so it receives the result of the
        // RefreshData that is emitted at once.
        disposables += viewModel.states().subscribe(this::render)
        viewModel.processIntents(intents())
        // This click stays in the fragment and never reaches the view model. The filter drops
        // clicks made before any user has been rendered.
        disposables += requireView().findViewById<View>(R.id.btn_my_apps).clicks()
            .filter { renderedUser != null }
            .subscribe { actionsListener?.listAppsUsers(renderedUser) }
    }

    override fun onPause() {
        super.onPause()
        // clear() leaves the composite reusable for the next onResume, unlike dispose() in
        // onDestroy.
        disposables.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement ApklisActions leaves the listener null, and my-apps
        // clicks then do nothing.
        if (context is ApklisActions) {
            actionsListener = context
        }
    }

    companion object {
        fun newInstance(): ProfileFragment {
            return ProfileFragment()
        }
    }
}
