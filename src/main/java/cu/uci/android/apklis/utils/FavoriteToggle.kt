package cu.uci.android.apklis.utils

import android.content.Context
import android.widget.Toast
import cu.uci.android.apklis.R
import cu.uci.android.apklis.model.rest.Application
import cu.uci.android.apklis.preferences.Preferences
import io.reactivex.Observable

/**
 * A long press on an app in Home or an app list. Signed in, it toggles the app's id in the stored
 * account's favourites, as the detail page does, and gives the whole list to save; signed out it
 * gives nothing. The confirmation or the error shows once, when the save's result is rendered.
 */
class FavoriteToggle(private val preferences: Preferences) {
    private var notice: Int? = null

    fun favoriteLists(longClicks: Observable<Application>): Observable<List<Int>> =
        longClicks.filter { preferences.userLoggedIn }.map { app ->
            val favorites = preferences.getUserAccount()?.favorite_apps.orEmpty()
            val present = app.id in favorites
            notice = if (present) R.string.delete_update else R.string.add_wish_list
            if (present) favorites - app.id else favorites + app.id
        }

    fun render(context: Context, saved: Boolean, error: Throwable?) {
        val shown = when {
            saved -> notice
            notice != null && error != null -> R.string.error_loading
            else -> null
        }
        shown?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            notice = null
        }
    }
}
