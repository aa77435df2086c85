/*
 * Keeps the app's settings, login session, stored account and username in one private
 * SharedPreferences file, shared as a single injected instance. Building the instance publishes
 * the saved account and login flag to ApklisOwner and sets the profile-update flag. Boolean
 * settings are read through getters with fixed defaults. The per-flag save methods flip the stored
 * value and return the value read back. resetPreferences() wipes every key at once.
 */
package cu.uci.android.apklis.preferences

import android.content.Context
import android.content.SharedPreferences
import android.os.Environment
import com.google.gson.Gson
import cu.uci.android.apklis.ApklisOwner
import cu.uci.android.apklis.model.rest.ApiUser
import cu.uci.android.apklis.model.rest.Session
import cu.uci.android.apklis.rest.model.Setting
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class Preferences @Inject constructor(app: Context) {

    companion object {
        private const val USER_NAME = "username"
        private const val CURRENT_USER = "CURRENT_USER"
        private const val USER_PASSWORD = "user_temp_password"
        private const val SHARED_PREF_NAME = "apklis_shared_preferences"
        private const val USER_DOWNLOAD_PATH = "user_download_path"
        private const val USER_UPDATE_PREFERENCE = "user_update_preference"
        private const val USER_DELETE_AFTER_INSTALL = "user_delete_after_install"
        private const val USER_IGNORE_ANDROID_VERSION = "user_ignore_android_version"
        private const val USER_AUTO_INSTALL = "user_auto_install"
        private const val USER_ONLY_APP = "user_only_app"
        private const val USER_PREFERENCES = "user_preferences"
        private const val USER_LOGGED_IN = "user_logged_in"
        private const val UPDATE_USER_LOGGED_IN = "update_user_logged_in"
        private const val ACCESS_TOKEN = "access_token"
        private const val REFRESH_TOKEN = "refresh_token"
        private const val RESET_PREFERENCE = "RESET_PREFERENCE"
    }


    /**
     * Opened on first use without lazy synchronization; the init block reads it during
     * construction, so in practice it opens when the instance is built.
     */
    private val sharedPreferences: SharedPreferences by lazy(LazyThreadSafetyMode.NONE) {
        app.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE)
    }

    val update get() = sharedPreferences.getBoolean(USER_UPDATE_PREFERENCE, false)

    val resetPreferences get() = sharedPreferences.getBoolean(RESET_PREFERENCE, true)

    val deleteAfterInstall get() = sharedPreferences.getBoolean(USER_DELETE_AFTER_INSTALL, false)

    val autoInstall get() = sharedPreferences.getBoolean(USER_AUTO_INSTALL, true)

    val downloadOnly get() = sharedPreferences.getBoolean(USER_ONLY_APP, false)

    val userPreferences get() = sharedPreferences.getBoolean(USER_PREFERENCES, false)

    val ignoreVersion get(): Boolean = sharedPreferences.getBoolean(USER_IGNORE_ANDROID_VERSION, false)

    val userLoggedIn get(): Boolean = sharedPreferences.getBoolean(USER_LOGGED_IN, false)

    val updateUserProfile get(): Boolean = sharedPreferences.getBoolean(UPDATE_USER_LOGGED_IN, false)

    /**
     * Returns the stored refresh token only while the logged-in flag is true. After clearAccount()
     * it yields null even though the token key remains, while getAuthToken() still returns the
     * stored access token.
     */
    val refreshToken get() = if (userLoggedIn) sharedPreferences.getString(REFRESH_TOKEN, null) else null

    val downloadPath: String?
        get() {
            // Defaults to the public Downloads directory, whereas the setting getter below
            // defaults the same key to the external storage root.
            return sharedPreferences.getString(USER_DOWNLOAD_PATH, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath)
        }



    /**
     * Writes every Setting field in one edit and sets the USER_PREFERENCES marker, so
     * userPreferences reads true afterwards.
     */
    fun saveSettings(setting: Setting) {

        sharedPreferences.edit().apply {
            putString(USER_DOWNLOAD_PATH, setting.path)
            putBoolean(USER_AUTO_INSTALL, setting.autoInstall)
            putBoolean(USER_UPDATE_PREFERENCE, setting.autoUpdates)
            putBoolean(USER_DELETE_AFTER_INSTALL, setting.deleteAfterInstall)
            putBoolean(USER_IGNORE_ANDROID_VERSION, setting.ignoreAndroidVersion)
            putBoolean(USER_ONLY_APP, setting.onlyApp)
            putBoolean(USER_PREFERENCES, true)
            apply()
            commit()
        }

    }

    init {
        // Publish the stored user (only if it has a username) and the login state
        val account = getUserAccount()?.takeIf { !it.username.isNullOrBlank() }
        if (account != null) {
            ApklisOwner.publishUser(account)
        }
        ApklisOwner.publishActiveUser(userLoggedIn)
        // Runs on every construction, so updateUserProfile is true once any instance has been
        // built.
        sharedPreferences.edit().apply {
            putBoolean(UPDATE_USER_LOGGED_IN, true)
            apply()
            commit()
        }
    }


    fun saveAccount(userAccount: ApiUser) {
        sharedPreferences.edit().apply {
            putString(CURRENT_USER, Gson().toJson(userAccount))
            apply()
            commit()
        }
        ApklisOwner.publishUser(userAccount)
    }


    /**
     * Parses the JSON that saveAccount() stored back into an ApiUser; the init block ignores a
     * result whose username is blank.
     */
    fun getUserAccount(): ApiUser? {
        return Gson().fromJson(sharedPreferences.getString(CURRENT_USER, ""), ApiUser::class.java)
    }

    /**
     * Drops the login flag and the stored account but keeps the tokens, the username and all
     * settings.
     */
    fun clearAccount() {
        sharedPreferences.edit().apply {
            putBoolean(USER_LOGGED_IN, false)
            remove(CURRENT_USER)
            apply()
            commit()
        }
    }


    /** The password is kept in memory only, for signIn() once the SMS code is verified. */
    private var password = ""

    fun saveCredentials(username: String, password: String) {
        this.password = password
        sharedPreferences.edit().apply {
            putString(USER_NAME, username)
            // A password an earlier version stored in plain text is dropped.
            remove(USER_PASSWORD)
            apply()
            commit()
        }
    }

    fun loadCredentials(): Pair<String?, String?> {
        // The username survives restarts. The password is whatever saveCredentials() set in this
        // process, and is empty before that or after clearCredentials().
        return Pair(sharedPreferences.getString(USER_NAME, ""), password)
    }


    /**
     * Empties the in-memory password and overwrites the old password key with an empty string; the
     * stored username stays.
     */
    fun clearCredentials() {
        password = ""
        sharedPreferences.edit().apply {
            putString(USER_PASSWORD, "")
            apply()
            commit()
        }
    }


    /**
     * Reads all six settings fresh on each access, with the same defaults as the single getters
     * except that the path falls back to the external storage root.
     */
    val setting: Setting
        get() {

            val path = sharedPreferences.getString(USER_DOWNLOAD_PATH, Environment.getExternalStorageDirectory().toString())!!
            val update = sharedPreferences.getBoolean(USER_UPDATE_PREFERENCE, false)
            val deleteAfterInstall = sharedPreferences.getBoolean(USER_DELETE_AFTER_INSTALL, false)
            val autoInstall = sharedPreferences.getBoolean(USER_AUTO_INSTALL, true)
            val ignoreVersion = sharedPreferences.getBoolean(USER_IGNORE_ANDROID_VERSION, false)
            val onlyApp = sharedPreferences.getBoolean(USER_ONLY_APP, false)
            return Setting(path, update, deleteAfterInstall, autoInstall, ignoreVersion, onlyApp)
        }

    fun userAccountChecked(): Boolean {
        return userLoggedIn
    }

    /**
     * Flips the auto-update flag and returns the value read back: if update was false, true is
     * written and true is returned. apply() updates the in-memory map at once, so the read sees
     * the new value.
     */
    fun saveUpdate(): Boolean {
        sharedPreferences.edit().also {
            it.putBoolean(USER_UPDATE_PREFERENCE, !update)
            it.putBoolean(USER_PREFERENCES, true)
            it.apply()
            it.commit()
        }
        return update
    }

    /**
     * Toggles the reset marker, which defaults to true, so the first call stores false and returns
     * false; unlike the other toggles it does not set USER_PREFERENCES.
     */
    fun setResetPreferences(): Boolean {
        sharedPreferences.edit().also {
            it.putBoolean(RESET_PREFERENCE, !resetPreferences)
            it.apply()
            it.commit()
        }
        return resetPreferences
    }

    /**
     * Returns true in every case and leaves USER_PREFERENCES untouched.
     */
    fun savePath(path: String): Boolean {
        sharedPreferences.edit().also {
            it.putString(USER_DOWNLOAD_PATH, path)
            it.apply()
            it.commit()
        }
        return true
    }

    fun saveDeleteAfterInstall(): Boolean {
        sharedPreferences.edit().also {
            it.putBoolean(USER_DELETE_AFTER_INSTALL, !this.deleteAfterInstall)
            it.putBoolean(USER_PREFERENCES, true)
            it.apply()
            it.commit()
        }
        return deleteAfterInstall
    }

    fun saveAutoInstall(): Boolean {
        sharedPreferences.edit().also {
            it.putBoolean(USER_AUTO_INSTALL, !this.autoInstall)
            it.putBoolean(USER_PREFERENCES, true)
            it.apply()
            it.commit()
        }
        return autoInstall
    }

    fun saveDownloadOnly(): Boolean {
        sharedPreferences.edit().also {
            it.putBoolean(USER_ONLY_APP, !this.downloadOnly)
            it.putBoolean(USER_PREFERENCES, true)
            it.apply()
            it.commit()
        }
        return downloadOnly
    }



    fun saveIgnoreVersion(): Boolean {
        sharedPreferences.edit().also {
            it.putBoolean(USER_IGNORE_ANDROID_VERSION, !this.ignoreVersion)
            it.putBoolean(USER_PREFERENCES, true)
            it.apply()
            it.commit()
        }
        return ignoreVersion
    }

    fun saveSession(session: Session): Session {
        sharedPreferences.edit().also {
            it.putBoolean(USER_LOGGED_IN, true)
            it.putString(ACCESS_TOKEN, session.access_token)
            it.putString(REFRESH_TOKEN, session.refresh_token)
            it.apply()
            it.commit()
        }
        return session
    }

    /**
     * Returns an empty string rather than null when no access token is stored, whatever the
     * logged-in flag says.
     */
    fun getAuthToken(): String {
        return sharedPreferences.getString(ACCESS_TOKEN, "") ?: ""
    }


    /**
     * Removes every key, including the session, account and username, so each getter returns to
     * its default, for example autoInstall true and userLoggedIn false.
     */
    fun resetPreferences() {
        sharedPreferences.edit().clear().apply()
    }


}

/**
 * Runs the given edits on a fresh editor and then saves them with the same apply-then-commit
 * sequence that the methods above write out by hand.
 */
private fun SharedPreferences.put(body: SharedPreferences.Editor.() -> Unit) {
    edit().apply {
        body()
        apply()
        commit()
    }
}
