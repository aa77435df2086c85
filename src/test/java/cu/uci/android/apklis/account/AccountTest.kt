/*
 * Robolectric tests that drive the account screens of MainActivity with real clicks against the
 * local store server. They check the screen, the saved preferences, ApklisOwner's streams and the
 * server's own replies. Each test calls launch(), directly or through openAccount(), so activity
 * is set before any helper reads it. Every click is followed by idle(), and with io work run on
 * the calling thread, server replies have arrived by the time the test asserts. The call helper
 * talks to the server directly to register users, read profiles and try tokens without going
 * through the app.
 */
package cu.uci.android.apklis.account

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import cu.uci.android.apklis.ApklisOwner
import cu.uci.android.apklis.App
import cu.uci.android.apklis.R
import cu.uci.android.apklis.StoreTest
import cu.uci.android.apklis.ui.MainActivity
import cu.uci.android.apklis.ui.adapter.AppListAdapter
import cu.uci.android.apklis.ui.fragment.account.account.AccountFragment
import cu.uci.android.apklis.ui.fragment.account.account.AccountViewModel
import cu.uci.android.apklis.ui.fragment.account.login.signIn.SignInFragment
import cu.uci.android.apklis.ui.fragment.account.login.signup.SignUpFragment
import cu.uci.android.apklis.ui.fragment.account.login.signup.SignUpIntent
import cu.uci.android.apklis.ui.fragment.account.login.signup.SignUpViewModel
import cu.uci.android.apklis.ui.fragment.account.login.signup.SignUpViewState
import cu.uci.android.apklis.ui.fragment.account.profile.ProfileFragment
import cu.uci.android.apklis.ui.fragment.app.list.ListAppsFragment
import cu.uci.android.apklis.ui.fragment.main.MainContainerFragment
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import retrofit2.HttpException
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AccountTest : StoreTest() {

    /**
     * launch() sets this in each test, and the helpers below read it, so calling a helper first
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var activity: MainActivity

    /**
     * Reaches the preferences through the application context, and the cast fails if the running
     * application is not App.
     */
    private val preferences get() = (context as App).preferences

    /**
     * Searches the whole activity hierarchy and returns the first view with this id. A missing id
     * fails with NullPointerException at the non-null return.
     */
    private fun view(id: Int): View = activity.findViewById(id)
    private fun text(id: Int) = (view(id) as TextView).text.toString()
    private fun type(id: Int, text: String) = (view(id) as EditText).setText(text)
    /**
     * idle() runs the fragment transactions and main-thread results the click posted before the
     * test asserts.
     */
    private fun click(id: Int) { view(id).performClick(); idle() }
    /**
     * The page inside AccountFragment's own child container. It switches between the sign-in,
     * sign-up and profile pages, and the !! fails if no AccountFragment is on screen.
     */
    private fun shown() = activity.findFragment(AccountFragment::class.java)!!.childFragmentManager
            .findFragmentById(R.id.account_container)

    private fun openAccount() {
        activity = launch().get()
        click(R.id.btn_account)
    }

    private fun signIn(username: String, password: String) {
        type(R.id.et_username, username)
        type(R.id.et_password, password)
        click(R.id.btn_sign_in)
    }

    /** The store's HTTP code and body for a call with this token. */
    private fun call(path: String, token: String, json: String? = null): Pair<Int, String> =
        OkHttpClient().newCall(Request.Builder().url(server.url() + path).header("Authorization", "Bearer $token")
            .apply { json?.let { post(RequestBody.create(MediaType.parse("application/json"), it)) } }.build())
            .execute().use { it.code() to it.body()!!.string() }

    @Test
    fun signInSavesTheSessionAndShowsTheUserAndAWrongPasswordShowsTheError() {
        openAccount()
        // Sign-in is the first page, with the tabs showing, and the tab buttons switch to sign-up
        // and back.
        assertTrue(shown() is SignInFragment)
        assertEquals(View.VISIBLE, view(R.id.account_tabs).visibility)
        click(R.id.btn_tab_sign_up)
        assertTrue(shown() is SignUpFragment)
        click(R.id.btn_tab_sign_in)

        // The server's error text is shown as it is, and the user is not marked as logged in.
        signIn("demo", "wrong")
        assertEquals("Invalid credentials", text(R.id.tv_signin_error))
        assertFalse(preferences.userLoggedIn)

        // A good sign-in must reach every consumer: the profile page, the stored account and both
        // ApklisOwner streams.
        signIn("demo", "demo1234")
        assertTrue(shown() is ProfileFragment)
        assertEquals("demo", text(R.id.tv_profile_username))
        assertEquals("demo", preferences.getUserAccount()!!.username)
        assertEquals("demo", ApklisOwner.user.blockingFirst().username)
        assertTrue(ApklisOwner.activeUser.blockingFirst())
        // Checks against every value in that preferences file, so the password may not be kept
        // under any key.
        assertFalse("demo1234" in context.getSharedPreferences("apklis_shared_preferences", 0).all.values)

        // Popping the account screen returns to the main screen, whose header shows the signed-in
        // name.
        activity.supportFragmentManager.popBackStack()
        idle()
        assertEquals("demo", text(R.id.user_name))
    }

    @Test
    fun forgottenPasswordIsRestoredWithTheSmsCode() {
        openAccount()
        click(R.id.tv_forgot_password)
        type(R.id.et_phone, "+5350000001")
        click(R.id.btn_send_phone)
        // Sending the phone number reveals the panel for the SMS code and the new password.
        assertEquals(View.VISIBLE, view(R.id.restore_panel).visibility)
        // A wrong code is refused with the server's message.
        type(R.id.et_sms_code, "0")
        type(R.id.et_new_password, "nueva123")
        click(R.id.btn_restore_password)
        assertEquals("Invalid token or code", text(R.id.tv_signin_error))

        // A fresh code is requested and read from the server's record of the last SMS sent to that
        // number. After the restore, the new password must work for sign-in.
        click(R.id.btn_send_phone)
        type(R.id.et_sms_code, server.lastSms("+5350000001")!!)
        click(R.id.btn_restore_password)
        assertEquals(context.getString(R.string.signin_password_restored), text(R.id.tv_signin_info))
        signIn("ana", "nueva123")
        assertEquals("ana", text(R.id.tv_profile_username))
    }

    @Test
    fun accountNotYetActiveIsActivatedFromSignIn() {
        activity = launch().get()
        // Registers straight on the server with an empty bearer token, so the account exists but
        // has not been activated.
        call("user/register/", "", """{"username":"leo","first_name":"Leo","last_name":"Diaz","phone_number":"+5351111111","password":"leo12345"}""")
        click(R.id.btn_account)
        signIn("leo", "leo12345")
        // Signing in to an inactive account shows the server's message and opens the activation
        // panel.
        assertEquals("Account not active", text(R.id.tv_signin_error))
        assertEquals(View.VISIBLE, view(R.id.activate_panel).visibility)

        // The SMS code activates the account, and the profile opens without a second sign-in.
        type(R.id.et_activation_code, server.lastSms("+5351111111")!!)
        click(R.id.btn_activate)
        assertEquals("leo", text(R.id.tv_profile_username))
    }

    @Test
    fun signUpThenTheSmsCodeActivatesAndSignsIn() {
        openAccount()
        click(R.id.btn_tab_sign_up)
        type(R.id.et_signup_username, "demo")
        type(R.id.et_signup_first_name, "Leo")
        type(R.id.et_signup_last_name, "Diaz")
        type(R.id.et_signup_phone, "+5351111111")
        type(R.id.et_signup_password, "leo12345")
        click(R.id.btn_sign_up)
        // A username that is already taken is rejected with the server's message. The retry
        // changes only the username and relies on the other fields keeping their text.
        assertEquals("A user with that username already exists.", text(R.id.tv_signup_error))

        type(R.id.et_signup_username, "leo")
        click(R.id.btn_sign_up)
        assertEquals(View.VISIBLE, view(R.id.signup_verify_panel).visibility)
        type(R.id.et_signup_code, server.lastSms("+5351111111")!!)
        click(R.id.btn_signup_verify)
        // Verifying the SMS code signs the user in and stores the names typed in the form.
        assertTrue(shown() is ProfileFragment)
        assertEquals("Leo", preferences.getUserAccount()!!.first_name)
    }

    @Test
    fun profileSavesAvatarNamesAndPassword() {
        openAccount()
        signIn("demo", "demo1234")
        // Kept so the test can query the server directly after the profile changes.
        val token = preferences.getAuthToken()
        // A path to a file that does not exist must fail with an error that names the file.
        type(R.id.et_avatar_path, File(context.cacheDir, "missing.png").path)
        click(R.id.btn_upload_avatar)
        assertTrue(text(R.id.tv_profile_error).contains("missing.png"))
        // The server must store and serve back exactly the bytes of this file, which are fetched
        // again from the avatar URL in the stored account.
        val image = File(context.cacheDir, "me.png").apply { writeBytes(byteArrayOf(-119, 80, 78, 71, 1, 2, 3)) }
        type(R.id.et_avatar_path, image.path)
        click(R.id.btn_upload_avatar)
        assertEquals(context.getString(R.string.profile_avatar_uploaded), text(R.id.tv_profile_info))
        val avatar = preferences.getUserAccount()!!.avatar!!
        val stored = OkHttpClient().newCall(Request.Builder().url(avatar).build()).execute().use { it.body()!!.bytes() }
        assertEquals(image.readBytes().toList(), stored.toList())

        type(R.id.et_profile_first_name, "Dem")
        type(R.id.et_profile_last_name, "Usuario")
        click(R.id.btn_save_profile)
        // Checks the saved names in the server's own profile reply rather than in the app.
        assertTrue(call("user/me/", token).second.contains("\"first_name\":\"Dem\",\"last_name\":\"Usuario\""))

        // A wrong old password is refused. With the right one, the change is confirmed on screen,
        // and the token endpoint then accepts the new password with 200.
        type(R.id.et_old_password, "wrong")
        type(R.id.et_profile_new_password, "otra1234")
        click(R.id.btn_change_password)
        assertEquals("Wrong password", text(R.id.tv_profile_error))
        type(R.id.et_old_password, "demo1234")
        click(R.id.btn_change_password)
        assertEquals(context.getString(R.string.profile_password_changed), text(R.id.tv_profile_info))
        assertEquals(200, call("auth/token/", "", """{"username":"demo","password":"otra1234"}""").first)
    }

    @Test
    fun profileListsTheUsersAppsAndClosesTheSession() {
        openAccount()
        signIn("demo", "demo1234")
        val token = preferences.getAuthToken()
        // My apps opens a ListAppsFragment with the signed-in user's apps.
        click(R.id.btn_my_apps)
        val list = activity.findFragment(ListAppsFragment::class.java)!!.requireView()
        // currentList is the list the adapter last received, and the !! fails if it has received
        // none.
        val apps = (list.findViewById<RecyclerView>(R.id.apps_list).adapter as AppListAdapter).currentList!!
        // Newest updated first; the stand-in store, with no update dates, orders by id instead.
        assertEquals(listOf("cu.demo.notes", "cu.demo.sudoku"), apps.map { it.package_name })

        // Two pops leave the apps list and then the account screen, which ends on the main screen.
        activity.supportFragmentManager.popBackStack()
        activity.supportFragmentManager.popBackStack()
        idle()
        assertEquals("demo", text(R.id.user_name))
        click(R.id.btn_account)
        // Closing the session must make the server reject the old token with 401, clear the stored
        // login and account, and hide the name on the main screen.
        click(R.id.btn_close_session)
        assertTrue(shown() is SignInFragment)
        assertEquals(401, call("user/me/", token).first)
        assertFalse(preferences.userLoggedIn)
        assertNull(preferences.getUserAccount())
        activity.supportFragmentManager.popBackStack()
        idle()
        assertEquals(View.GONE, view(R.id.user_name).visibility)
    }

    @Test
    fun suggestionIsSentFromTheMainScreen() {
        activity = launch().get()
        click(R.id.btn_suggest)
        // The suggestion form is an AlertDialog: its fields are filled, and the positive button
        // sends it.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.suggest_name)!!.setText("Maps")
        dialog.findViewById<EditText>(R.id.suggest_category)!!.setText("Travel")
        dialog.findViewById<EditText>(R.id.suggest_description)!!.setText("Offline maps of Cuba")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(context.getString(R.string.suggest_sent), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun tokenGoesWithEachCallAndVerifyStopsBeforeSignIn() {
        activity = launch().get()
        // Uses the app's own factory, so the view models and the repository come from the app's
        // dependency graph.
        val factory = activity.findFragment(MainContainerFragment::class.java)!!.viewModelFactory
        val repository = factory.create(AccountViewModel::class.java).actionProcessorHolder.apklisRepository
        // A failed code must not sign in, even with the saved credentials of an active account.
        preferences.saveCredentials("demo", "demo1234")
        val signUp = factory.create(SignUpViewModel::class.java)
        val states = ArrayList<SignUpViewState>()
        // Records every state the view model emits, so the last one can be checked.
        signUp.states().subscribe { states.add(it) }
        // concatWith(never()) keeps the intent stream open after its one intent, so the stream
        // does not complete while the call runs.
        signUp.processIntents(Observable.just<SignUpIntent>(SignUpIntent.GoToSMSVerify("0")).concatWith(Observable.never()))
        idle()
        // The wrong code ends in an HTTP 400 error state. Neither the saved credentials nor the
        // active flag may log the user in.
        assertEquals(400, (states.last().error as HttpException).code())
        assertFalse(preferences.userLoggedIn)
        assertFalse(ApklisOwner.activeUser.blockingFirst())

        // Each call carries the token saved at that time: a new sign-in replaces the closed one.
        repository.signIn("demo", "demo1234").blockingGet()
        assertEquals("demo", repository.getUser().blockingFirst().username)
        repository.closeSession().blockingFirst()
        // Once the session is closed, the next call fails with 401. A later sign-in as another
        // user is what the following calls carry.
        assertEquals(401, (repository.getUser().test().errors().single() as HttpException).code())
        repository.signIn("ana", "ana12345").blockingGet()
        assertEquals("ana", repository.getUser().blockingFirst().username)
    }
}
