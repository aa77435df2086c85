/*
 * Callbacks that screens call on their host to open another screen or act on an item: app clicks,
 * long clicks and shares, collections, categories, searches, a user's apps, the local package
 * list, and the about, terms, settings and account pages. listAppsUsers accepts a null user.
 */
package cu.uci.android.apklis.ui.actions

import cu.uci.android.apklis.model.rest.ApiUser
import cu.uci.android.apklis.model.rest.Application
import cu.uci.android.apklis.model.rest.Category
import cu.uci.android.apklis.model.rest.Collection

/**
 * Navigation the screens ask of their host activity.
 */
interface ApklisActions {
    fun onLongAppClick(app: Application)
    fun onCollectionClick(collection: Collection)
    fun onCategoryClick(category: Category)
    fun listAppsUsers(user: ApiUser?)
    fun onShareApp(app: Application)
    fun onAppClick(app: Application)
    fun onSearchApp(search: String)
    fun onReSearchApp(search: String)
    fun listAllApklisFiles()
    fun aboutFragment()
    fun termFragment()
    fun settingsFragment()
    fun accountFragment()
}
