/*
 * Drives the root screen in the MVI style. Navigation buttons and the search field call the host's
 * ApklisActions directly, while the load, refresh and suggestion events go to
 * MainContainerViewModel as intents and come back as MainContainerViewState objects passed to
 * render. onViewCreated builds the view model and the tab pager once. onSupportVisible clears old
 * subscriptions and binds again, onPause clears them, and onDestroy disposes them for good. render
 * remembers the last collections, user, send flag and error it showed, so a replayed state does
 * not rebuild the chips or repeat a toast.
 */
package cu.uci.android.apklis.ui.fragment.main

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding3.view.clicks
import cu.uci.android.apklis.ApklisOwner
import cu.uci.android.apklis.R
import cu.uci.android.apklis.model.rest.ApiUser
import cu.uci.android.apklis.model.rest.Collection
import cu.uci.android.apklis.mvi.MviView
import cu.uci.android.apklis.ui.actions.ApklisActions
import cu.uci.android.apklis.ui.base.AbstractFragment
import cu.uci.android.apklis.ui.base.ViewPagerAdapter
import cu.uci.android.apklis.ui.fragment.category.CategoryFragment
import cu.uci.android.apklis.ui.fragment.home.HomeFragment
import cu.uci.android.apklis.ui.fragment.update.UpdateFragment
import cu.uci.android.apklis.utils.ViewModelFactory
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * The root screen: entries to the other screens, the collections row, and the Home, Categories
 * and Updates tabs.
 */
class MainContainerFragment : AbstractFragment(), MviView<MainContainerIntent, MainContainerViewState> {
    /**
     * Set in onAttach only when the host implements ApklisActions. Otherwise it stays null, and
     * every navigation click is dropped by the safe calls.
     */
    private var actionsListener: ApklisActions? = null

    private lateinit var viewModel: MainContainerViewModel

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Last list drawn as chips, compared with equals in render so the chip group is rebuilt only
     * when the list changes.
     */
    private var shownCollections: List<Collection>? = null

    /**
     * Also passed to listAppsUsers when the name is clicked. render sets it to null while signed
     * out.
     */
    private var shownUser: ApiUser? = null

    /**
     * isSend of the previous rendered state, so a toast appears only when the flag goes from false
     * to true.
     */
    private var sendShown = false

    /**
     * Error of the previous rendered state, compared by identity so the same Throwable replayed is
     * not reported twice.
     */
    private var shownError: Throwable? = null

    /**
     * clear() empties this container but keeps it usable across pause and resume. Only dispose()
     * in onDestroy ends it.
     */
    private val disposables = CompositeDisposable()

    override fun layout(): Int = R.layout.fragment_main_container

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to this fragment, so a rebuilt view gets the same view model and its state back.
        viewModel = ViewModelProvider(this, viewModelFactory).get(MainContainerViewModel::class.java)

        // childFragmentManager ties the three tab fragments to this fragment, so they are restored
        // and destroyed with it.
        val pagerAdapter = ViewPagerAdapter(childFragmentManager)
        pagerAdapter.addFragment(HomeFragment(), getString(R.string.main_tab_home))
        pagerAdapter.addFragment(CategoryFragment.newInstance(), getString(R.string.main_tab_categories))
        pagerAdapter.addFragment(UpdateFragment.newInstance(), getString(R.string.main_tab_updates))
        val viewPager = view.findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = pagerAdapter
        // Creates the tabs from the pager's pages and takes each label from the adapter's page
        // title.
        view.findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(viewPager)

        val searchText = view.findViewById<EditText>(R.id.search_text)
        // The listener returns true only for the search action, so other keyboard actions keep
        // their default handling.
        searchText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search(searchText.text.toString())
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
        view.findViewById<View>(R.id.btn_search).setOnClickListener { search(searchText.text.toString()) }
        view.findViewById<View>(R.id.btn_apklis_files).setOnClickListener { actionsListener?.listAllApklisFiles() }
        view.findViewById<View>(R.id.btn_settings).setOnClickListener { actionsListener?.settingsFragment() }
        view.findViewById<View>(R.id.btn_account).setOnClickListener { actionsListener?.accountFragment() }
        view.findViewById<View>(R.id.btn_about).setOnClickListener { actionsListener?.aboutFragment() }
        view.findViewById<View>(R.id.btn_terms).setOnClickListener { actionsListener?.termFragment() }
        view.findViewById<View>(R.id.user_name).setOnClickListener { actionsListener?.listAppsUsers(shownUser) }
    }

    private fun search(text: String) {
        // Blank text is ignored and the rest is trimmed. For example, " maps " is sent as "maps".
        if (text.isNotBlank()) actionsListener?.onSearchApp(text.trim())
    }

    override fun intents(): Observable<MainContainerIntent> {
        // merge subscribes to all three at once, so InitialIntent, at most one RefreshIntent and
        // any suggestions reach the view model as they happen.
        return Observable.merge(
            initialIntent(),
            refreshIntent(),
            suggestIntent()
        )
    }

    private fun initialIntent(): Observable<MainContainerIntent.InitialIntent> {
        return Observable.just(MainContainerIntent.InitialIntent)
    }

    /**
     * Loads the profile once per bind, only while a user is signed in.
     */
    private fun refreshIntent(): Observable<MainContainerIntent.RefreshIntent> {
        // take(1) reads only the value current at bind time. A sign-in that happens later needs a
        // new bind, which onSupportVisible provides.
        return ApklisOwner.activeUser
            .take(1)
            .filter { it }
            .map { MainContainerIntent.RefreshIntent }
    }

    /**
     * Each click on btn_suggest opens the dialog; its send button emits the three fields.
     */
    private fun suggestIntent(): Observable<MainContainerIntent.SuggestAps> {
        // requireView() needs the view to exist, which holds because bind runs after
        // onViewCreated. switchMap disposes the previous dialog's observable on each new click,
        // and its cancellable dismisses that dialog, so only one dialog stays open.
        return requireView().findViewById<View>(R.id.btn_suggest)
            .clicks()
            .switchMap { suggestDialog() }
    }

    private fun suggestDialog(): Observable<MainContainerIntent.SuggestAps> {
        // Emits one SuggestAps each time send is pressed and completes when the dialog is
        // dismissed. Disposing the observable dismisses the dialog.
        return Observable.create { emitter ->
            val form = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_suggest_app, null)
            // The send button reads the fields at press time and passes them in the order
            // description, category, name.
            val dialog = AlertDialog.Builder(requireContext())
                .setTitle(R.string.suggest_title)
                .setView(form)
                .setPositiveButton(R.string.suggest_send) { _, _ ->
                    emitter.onNext(
                        MainContainerIntent.SuggestAps(
                            form.findViewById<EditText>(R.id.suggest_description).text.toString(),
                            form.findViewById<EditText>(R.id.suggest_category).text.toString(),
                            form.findViewById<EditText>(R.id.suggest_name).text.toString()
                        )
                    )
                }
                .setNegativeButton(R.string.suggest_cancel, null)
                .setOnDismissListener { emitter.onComplete() }
                .show()
            // Dismissing from here also fires the dismiss listener. Its onComplete reaches an
            // emitter that is already disposed, and RxJava ignores it.
            emitter.setCancellable { dialog.dismiss() }
        }
    }

    override fun render(state: MainContainerViewState) {
        // Example: the first state's empty list differs from the initial null, so the group is
        // cleared once. After that, an equal list in a replayed state skips the rebuild.
        if (state.collectionList != shownCollections) {
            shownCollections = state.collectionList
            val group = requireView().findViewById<ChipGroup>(R.id.collections)
            group.removeAllViews()
            // Chips follow the order field, not the list position. For example, orders 3, 1, 2 are
            // drawn as 1, 2, 3.
            state.collectionList.sortedBy { it.order }.forEach { collection ->
                val chip = Chip(requireContext())
                chip.text = collection.title
                // Each chip's listener captures its own collection.
                chip.setOnClickListener { actionsListener?.onCollectionClick(collection) }
                group.addView(chip)
            }
        }

        // Signed out, the last user that the state still holds is not shown.
        shownUser = state.apiUser?.takeIf { ApklisOwner.activeUser.blockingFirst() }
        // The name is hidden, not just emptied, when no user is shown. A GONE view takes no
        // clicks, so listAppsUsers is not called from it with a null user.
        val userName = requireView().findViewById<TextView>(R.id.user_name)
        userName.text = shownUser?.username
        userName.visibility = if (shownUser != null) View.VISIBLE else View.GONE

        // States are replayed on every bind, so each confirmation and error is shown once.
        if (state.isSend && !sendShown) {
            Toast.makeText(requireContext(), R.string.suggest_sent, Toast.LENGTH_SHORT).show()
        }
        // Stored after the check so the next state compares against this one. For example, isSend
        // values false, true, true, false, true toast at the second and fifth states.
        sendShown = state.isSend

        // Identity, not equality, so a new error object with the same message is still reported. A
        // state without an error resets shownError, so the same object arriving again later toasts
        // again.
        if (state.error != null && state.error !== shownError) {
            TAG.e(state.error)
            Toast.makeText(requireContext(), R.string.error_loading, Toast.LENGTH_SHORT).show()
        }
        shownError = state.error
    }

    /**
     * Runs on resume and again when a screen started over this one closes (that screen hid it
     * without pausing it), so a user who signed in meanwhile gets the profile loaded.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        // Clearing first keeps a repeated visibility call from stacking a second states
        // subscription.
        disposables.clear()
        bind()
    }

    override fun onPause() {
        super.onPause()
        // clear() rather than dispose(), so the next onSupportVisible can add to the same
        // container.
        disposables.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // After dispose, anything added is disposed at once, so no binding can outlive this point.
        disposables.dispose()
    }

    /**
     * intents() is rebuilt on each call, so every resume sends InitialIntent (taken once by the
     * view model) and, with a user signed in, RefreshIntent again.
     */
    private fun bind() {
        // render runs for every emitted state until the next clear of disposables.
        disposables.add(viewModel.states().subscribe(this::render))
        viewModel.processIntents(intents())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is never reset to null in this class, so it stays set after a detach.
        if (context is ApklisActions) {
            actionsListener = context
        }
    }

    companion object {
        fun newInstance(): MainContainerFragment {
            return MainContainerFragment()
        }
    }
}
