/*
 * Drives the registration screen. The register and verify buttons become SignUpIntent values sent
 * to SignUpViewModel, and each SignUpViewState is drawn back onto the form. The view model is
 * fetched when the view is created, and the state and intent streams are bound in onResume and
 * released in onPause. The verify panel stays hidden until a state carries apiUser, so the SMS
 * step is reached only after registration answers.
 */
package cu.uci.android.apklis.ui.fragment.account.login.signup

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
import javax.inject.Inject

/**
 * Registers a user, then activates the account with the SMS code sent to the phone.
 */
class SignUpFragment : AbstractFragment(), MviView<SignUpIntent, SignUpViewState> {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private lateinit var viewModel: SignUpViewModel

    private val disposables = CompositeDisposable()

    override fun layout(): Int = R.layout.fragment_sign_up

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to this fragment, so a registration in progress keeps its state while the
        // fragment lives. viewModelFactory must already be injected.
        viewModel = ViewModelProvider(this, viewModelFactory).get(SignUpViewModel::class.java)
    }

    override fun intents(): Observable<SignUpIntent> {
        // Every field is read when its button is clicked, so each click sends the current text.
        // Empty fields go out as empty strings, with no check here.
        return Observable.merge(
            requireView().findViewById<View>(R.id.btn_sign_up).clicks()
                .map {
                    SignUpIntent.GoToRegisterIntent(
                        phoneNumber = text(R.id.et_signup_phone),
                        password = text(R.id.et_signup_password),
                        username = text(R.id.et_signup_username),
                        firstName = text(R.id.et_signup_first_name),
                        lastName = text(R.id.et_signup_last_name))
                },
            requireView().findViewById<View>(R.id.btn_signup_verify).clicks()
                .map { SignUpIntent.GoToSMSVerify(text(R.id.et_signup_code)) }
        )
    }

    /**
     * A registered user (apiUser set) is asked for the SMS code; a verified account is signed in
     * by the view model, and the account screen then shows the profile.
     */
    override fun render(state: SignUpViewState) {
        requireView().findViewById<View>(R.id.pb_sign_up).visibility =
            if (state.isLoading) View.VISIBLE else View.GONE
        // Only the register button is disabled while loading; the verify button stays enabled.
        requireView().findViewById<View>(R.id.btn_sign_up).isEnabled = !state.isLoading
        requireView().findViewById<View>(R.id.signup_verify_panel).visibility =
            if (state.apiUser != null) View.VISIBLE else View.GONE

        val info = requireView().findViewById<TextView>(R.id.tv_signup_info)
        // verified is checked first, so its message wins even when apiUser is also set. Otherwise
        // apiUser alone shows the registered message.
        when {
            state.verified -> info.setText(R.string.signup_verified)
            state.apiUser != null -> info.setText(R.string.signup_registered)
            else -> info.text = ""
        }

        val error = requireView().findViewById<TextView>(R.id.tv_signup_error)
        // A state with an error logs it and shows its text; a state without one hides the previous
        // message.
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
        // States are subscribed before intents are connected, so results of the new intents reach
        // render.
        disposables.add(viewModel.states().subscribe(this::render))
        viewModel.processIntents(intents())
    }

    override fun onPause() {
        super.onPause()
        // clear() keeps the composite reusable for the next onResume, unlike dispose() in
        // onDestroy.
        disposables.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    companion object {
        fun newInstance(): SignUpFragment {
            return SignUpFragment()
        }
    }
}
