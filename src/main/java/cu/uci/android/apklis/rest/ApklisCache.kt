package cu.uci.android.apklis.rest

import cu.uci.android.apklis.model.rest.Application
import java.util.concurrent.ConcurrentHashMap

/**
 * Apps already loaded, keyed by package_name, so detail screens can skip a lookup.
 */
object ApklisCache {

    private val apps = ConcurrentHashMap<String, Application>()

    fun inCache(packageName: String): Boolean = apps.containsKey(packageName)

    /**
     * Call only after inCache returned true.
     */
    fun getApp(packageName: String): Application = apps.getValue(packageName)

    fun putApp(app: Application) {
        apps[app.package_name] = app
    }
}
