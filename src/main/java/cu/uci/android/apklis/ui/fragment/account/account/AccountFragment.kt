/*
 * Runs the account screen as an MVI loop with AccountViewModel. onResume subscribes render to the
 * view model's states, then gives it an intent stream that sends InitialIntent once and never
 * completes. render fills the child container by isSignedIn: true shows ProfileFragment and hides
 * the tabs. false shows the tabs and SignInFragment, unless sign-in or sign-up is already there.
 * null hides the tabs and leaves the container alone. Subscriptions are cleared on pause and
 * disposed on destroy, so each resume builds them anew.
 */
package cu.uci.android.apklis.ui.fragment.account.account

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.jakewharton.rxbinding3.view.clicks
import cu.uci.android.apklis.R
import cu.uci.android.apklis.mvi.MviView
import cu.uci.android.apklis.ui.base.AbstractFragment
import cu.uci.android.apklis.ui.fragment.account.login.signIn.SignInFragment
import cu.uci.android.apklis.ui.fragment.account.login.signup.SignUpFragment
import cu.uci.android.apklis.ui.fragment.account.profile.ProfileFragment
import cu.uci.android.apklis.utils.ViewModelFactory
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject

/**
 * Hosts, in its child container, the profile while a user is signed in, and otherwise sign-in or
 * sign-up, chosen with the two entries above the container.
 */
class AccountFragment : AbstractFragment(), MviView<AccountIntent, AccountViewState> {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private lateinit var viewModel: AccountViewModel

    private val disposables = CompositeDisposable()

    override fun layout(): Int = R.layout.fragment_account

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to this fragment, so the same view model and its state are kept across
        // configuration changes while the fragment's store lives.
        viewModel = ViewModelProvider(this, viewModelFactory).get(AccountViewModel::class.java)

        requireView().findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.account_title)
        requireView().findViewById<ImageView>(R.id.btn_back).setOnClickListener {
            pop()
        }
    }

    /**
     * The intent stream must not complete: the view model's subject would complete with it and
     * end the state stream.
     */
    override fun intents(): Observable<AccountIntent> {
        // Each call builds a new stream, so InitialIntent is sent again every time onResume runs.
        return Observable.just<AccountIntent>(AccountIntent.InitialIntent)
            .mergeWith(Observable.never())
    }

    override fun render(state: AccountViewState) {
        val tabs = requireView().findViewById<View>(R.id.account_tabs)
        // On null the tabs hide and the container keeps whatever it already shows.
        when (state.isSignedIn) {
            true -> {
                tabs.visibility = View.GONE
                // Checked against the shown fragment, so repeated signed-in states don't replace
                // the profile with a new copy.
                if (shownFragment() !is ProfileFragment) show(ProfileFragment.newInstance())
            }
            false -> {
                tabs.visibility = View.VISIBLE
                val shown = shownFragment()
                // Either form counts, so a signed-out state arriving while the user is on sign-up
                // leaves them there instead of going back to sign-in.
                if (shown !is SignInFragment && shown !is SignUpFragment) show(SignInFragment.newInstance())
            }
            null -> tabs.visibility = View.GONE
        }
        val error = requireView().findViewById<TextView>(R.id.tv_account_error)
        // A state with an error logs it under this class's name and shows its text. A state
        // without one hides the text again.
        state.error?.let {
            TAG.e(it)
            // Falls back to toString when the throwable has no message.
            error.text = it.message ?: it.toString()
            error.visibility = View.VISIBLE
        } ?: run {
            error.visibility = View.GONE
        }
    }

    /**
     * The container holds at most one fragment, because show always uses replace.
     */
    private fun shownFragment(): Fragment? =
        childFragmentManager.findFragmentById(R.id.account_container)

    /**
     * commitNow, so the next render already finds the fragment it put here.
     */
    private fun show(fragment: Fragment) {
        // replace removes whatever the container held before adding the new fragment.
        childFragmentManager.beginTransaction()
            .replace(R.id.account_container, fragment)
            .commitNow()
    }

    override fun onResume() {
        super.onResume()
        // Subscribed before the intents are processed, so render is already listening when the
        // initial intent produces its state.
        disposables += viewModel.states().subscribe(this::render)
        viewModel.processIntents(intents())
        // The filter drops a tap on the tab already shown, so the fragment in view is not replaced
        // by a new copy.
        disposables += requireView().findViewById<View>(R.id.btn_tab_sign_in).clicks()
            .filter { shownFragment() !is SignInFragment }
            .subscribe { show(SignInFragment.newInstance()) }
        disposables += requireView().findViewById<View>(R.id.btn_tab_sign_up).clicks()
            .filter { shownFragment() !is SignUpFragment }
            .subscribe { show(SignUpFragment.newInstance()) }
    }

    override fun onPause() {
        super.onPause()
        // clear() disposes the current subscriptions but leaves the container open for the next
        // onResume; after dispose() in onDestroy, any later addition is disposed at once.
        disposables.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    companion object {
        fun newInstance(): AccountFragment {
            return AccountFragment()
        }
    }
}
