/*
 * Shows and changes the stored settings in the MVI style. intents() turns the save-path button and
 * five switch clicks into SettingsIntent values. The view model answers with SettingsViewState
 * objects, and render copies their settings into the path text and switches and shows or hides the
 * error text. The view model and toolbar are set up once in onViewCreated, and the subscriptions
 * last from onResume to onPause.
 */
package cu.uci.android.apklis.ui.fragment.settings

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.jakewharton.rxbinding3.view.clicks
import cu.uci.android.apklis.R
import cu.uci.android.apklis.mvi.MviView
import cu.uci.android.apklis.preferences.Preferences
import cu.uci.android.apklis.ui.base.AbstractFragment
import cu.uci.android.apklis.utils.ViewModelFactory
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class SettingsFragment : AbstractFragment(), MviView<SettingsIntent, SettingsViewState> {

    /**
     * Used here only to write the typed folder before SetChangePathDir is sent.
     */
    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private lateinit var viewModel: SettingsViewModel

    private val disposables = CompositeDisposable()

    override fun layout(): Int = R.layout.fragment_settings

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to this fragment, so a rebuilt view gets the same view model and its state back.
        viewModel = ViewModelProvider(this, viewModelFactory).get(SettingsViewModel::class.java)

        requireView().findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.settings_title)
        requireView().findViewById<ImageView>(R.id.btn_back).setOnClickListener {
            pop()
        }
    }

    /**
     * Switches send their intent from clicks only, so setting isChecked in render sends nothing.
     * The typed folder is stored first; SetChangePathDir then reads it back into the state.
     */
    override fun intents(): Observable<SettingsIntent> {
        return Observable.merge(listOf(
            Observable.just(SettingsIntent.InitialIntent),
            requireView().findViewById<Button>(R.id.btn_save_path).clicks()
                .map {
                    // Trimmed before saving; for example, " /sdcard/apks " is stored as
                    // "/sdcard/apks". The write runs inside map, so it happens before the intent
                    // reaches the view model.
                    preferences.savePath(requireView().findViewById<EditText>(R.id.et_path).text.toString().trim())
                    SettingsIntent.SetChangePathDir
                },
            switch(R.id.sw_auto_updates).clicks().map { SettingsIntent.SetUpdatesIntent },
            switch(R.id.sw_delete_after_install).clicks().map { SettingsIntent.SetDeleteAffterInstallIntent },
            switch(R.id.sw_auto_install).clicks().map { SettingsIntent.SetAutoInstallIntent },
            switch(R.id.sw_download_only).clicks().map { SettingsIntent.SetDonwloadOnlyIntent },
            switch(R.id.sw_ignore_version).clicks().map { SettingsIntent.SetIgnoreversionIntent }
        ))
    }

    override fun render(state: SettingsViewState) {
        // A null settings leaves the views untouched, so a state carrying only an error keeps the
        // last values shown.
        state.settings?.let {
            requireView().findViewById<TextView>(R.id.tv_path).text = it.path
            // A click flips the switch before any new state arrives. render then sets it to the
            // value in the state, so the switch ends up matching that value.
            switch(R.id.sw_auto_updates).isChecked = it.autoUpdates
            switch(R.id.sw_delete_after_install).isChecked = it.deleteAfterInstall
            switch(R.id.sw_auto_install).isChecked = it.autoInstall
            switch(R.id.sw_download_only).isChecked = it.onlyApp
            switch(R.id.sw_ignore_version).isChecked = it.ignoreAndroidVersion
        }
        // An error shows its message, or toString() when it has none. Any state without an error
        // hides the text.
        val error = requireView().findViewById<TextView>(R.id.tv_settings_error)
        state.error?.let {
            TAG.e(it)
            error.text = it.message ?: it.toString()
            error.visibility = View.VISIBLE
        } ?: run {
            error.visibility = View.GONE
        }
    }

    /**
     * The Switch type comes from the return type, so an id of a view that is not a Switch fails
     * with a ClassCastException.
     */
    private fun switch(id: Int): Switch = requireView().findViewById(id)

    /**
     * Subscriptions live only between onResume and onPause; the view model lets only the first
     * InitialIntent through.
     */
    override fun onResume() {
        super.onResume()
        // intents() is rebuilt on each resume, so InitialIntent is sent again and the states
        // stream gets a new subscription.
        disposables.add(viewModel.states().subscribe(this::render))
        viewModel.processIntents(intents())
    }

    override fun onPause() {
        super.onPause()
        // clear() keeps the container usable for the next onResume.
        disposables.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // After dispose, anything added is disposed at once, so no subscription outlives the
        // fragment.
        disposables.dispose()
    }

    companion object {
        fun newInstance(): SettingsFragment {
            return SettingsFragment()
        }
    }
}
