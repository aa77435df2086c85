/*
 * Drives the sign-in screen. Its buttons become SignInIntent values for SignInViewModel, and each
 * SignInViewState is drawn back onto the views. The view model is fetched in onViewCreated, and
 * the state and intent streams are bound in onResume and released in onPause. forgotPasswordToken
 * links the two directions: render copies it from each state, and the restore button reads it to
 * build its intent.
 */
package cu.uci.android.apklis.ui.fragment.account.login.signIn

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.jakewharton.rxbinding3.view.clicks
import cu.uci.android.apklis.R
import cu.uci.android.apklis.mvi.MviView
import cu.uci.android.apklis.ui.base.AbstractFragment
import cu.uci.android.apklis.ui.fragment.account.errorText
import cu.uci.android.apklis.utils.ViewModelFactory
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import retrofit2.HttpException
import javax.inject.Inject

/**
 * Sign-in with username and password; a forgotten password is restored with the SMS code sent to
 * the phone; an account not yet active is activated with its SMS code.
 */
class SignInFragment : AbstractFragment(), MviView<SignInIntent, SignInViewState> {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private lateinit var viewModel: SignInViewModel

    private val disposables = CompositeDisposable()

    /**
     * The token of the last forgot-password answer, sent back with the SMS code.
     */
    private var forgotPasswordToken: String? = null

    override fun layout(): Int = R.layout.fragment_sign_in

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ViewModelProvider keyed on this fragment returns the same SignInViewModel for as long as
        // the fragment's store lives. viewModelFactory must be injected before this line runs.
        viewModel = ViewModelProvider(this, viewModelFactory).get(SignInViewModel::class.java)

        // These links only open panels and send no intent. Render never hides them again, except
        // that it closes the forgot panel after a successful restore.
        requireView().findViewById<View>(R.id.tv_forgot_password).setOnClickListener {
            requireView().findViewById<View>(R.id.forgot_panel).visibility = View.VISIBLE
        }
        requireView().findViewById<View>(R.id.tv_activate_account).setOnClickListener {
            requireView().findViewById<View>(R.id.activate_panel).visibility = View.VISIBLE
        }
    }

    override fun intents(): Observable<SignInIntent> {
        // Field values are read at click time, not when the stream is built. Example: retyping the
        // password after a failed try and clicking again sends the new text.
        return Observable.merge(
            requireView().findViewById<View>(R.id.btn_sign_in).clicks()
                .map { SignInIntent.GoToSignIn(text(R.id.et_username), text(R.id.et_password)) },
            requireView().findViewById<View>(R.id.btn_send_phone).clicks()
                .map { SignInIntent.GoToForgotPassword(text(R.id.et_phone)) },
            requireView().findViewById<View>(R.id.btn_restore_password).clicks()
                .filter { forgotPasswordToken != null }
                .map {
                    // The filter above makes the !! hold. With a null token, a restore click emits
                    // nothing.
                    SignInIntent.GoToRestorePassword(forgotPasswordToken!!,
                        text(R.id.et_sms_code), text(R.id.et_new_password))
                },
            requireView().findViewById<View>(R.id.btn_activate).clicks()
                .map { SignInIntent.GoToSMSVerify(text(R.id.et_activation_code)) }
        )
    }

    override fun render(state: SignInViewState) {
        // The token is copied on every render, so once a state arrives without a token, restore
        // clicks are ignored again.
        forgotPasswordToken = state.forgotPasswordToken

        requireView().findViewById<View>(R.id.pb_sign_in).visibility =
            if (state.isLoading) View.VISIBLE else View.GONE
        // Only the sign-in button is disabled while loading; the send, restore and activate
        // buttons stay enabled.
        requireView().findViewById<View>(R.id.btn_sign_in).isEnabled = !state.isLoading
        requireView().findViewById<View>(R.id.restore_panel).visibility =
            if (state.forgotPasswordToken != null) View.VISIBLE else View.GONE

        val info = requireView().findViewById<TextView>(R.id.tv_signin_info)
        // The signed-in message beats the restored message, which beats the SMS-sent note.
        // Example: a state with both a token and restorePasswordSuccess shows the restored message
        // and hides the forgot panel.
        when {
            state.isSignedIn -> info.setText(R.string.signin_success)
            state.restorePasswordSuccess -> {
                requireView().findViewById<View>(R.id.forgot_panel).visibility = View.GONE
                info.setText(R.string.signin_password_restored)
            }
            state.forgotPasswordToken != null -> info.setText(R.string.signin_sms_sent)
            else -> info.text = ""
        }

        val error = requireView().findViewById<TextView>(R.id.tv_signin_error)
        // An error is logged and its text shown, and an HTTP 403 also opens the activation panel.
        // A state without an error hides the old message.
        state.error?.let {
            TAG.e(it)
            error.text = it.errorText()
            error.visibility = View.VISIBLE
            // 403 is the answer for an account that is not active yet.
            if (it is HttpException && it.code() == 403) {
                requireView().findViewById<View>(R.id.activate_panel).visibility = View.VISIBLE
            }
        } ?: run {
            error.visibility = View.GONE
        }
    }

    private fun text(id: Int): String = requireView().findViewById<EditText>(id).text.toString()

    override fun onResume() {
        super.onResume()
        // States are subscribed before intents are connected, so this view is already listening
        // when the new intents produce results.
        disposables.add(viewModel.states().subscribe(this::render))
        viewModel.processIntents(intents())
    }

    override fun onPause() {
        super.onPause()
        // clear() drops the state subscription but leaves the composite usable for the next
        // onResume; dispose() in onDestroy ends it for good.
        disposables.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    companion object {
        fun newInstance(): SignInFragment {
            return SignInFragment()
        }
    }
}
