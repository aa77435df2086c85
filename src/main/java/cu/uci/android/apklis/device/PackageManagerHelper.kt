package cu.uci.android.apklis.device

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import androidx.core.content.pm.PackageInfoCompat
import com.google.gson.Gson
import cu.uci.android.apklis.model.AppStatus
import cu.uci.android.apklis.model.apklis.Expansion
import cu.uci.android.apklis.model.apklis.Xapklis
import cu.uci.android.apklis.preferences.Preferences
import java.io.File
import java.io.InputStreamReader
import java.util.zip.ZipFile

/**
 * The device side of the store: installed packages and their versions, and the system screens that
 * install, open and uninstall apps.
 */
object PackageManagerHelper {

    private const val APK_TYPE = "application/vnd.android.package-archive"

    /**
     * NOT_INSTALLED when the package is missing, UPDATABLE when the installed version code is lower
     * than versionCode, INSTALLED otherwise.
     */
    fun getAppStatus(context: Context, packageName: String, versionCode: String): AppStatus {
        val info = try {
            context.packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            return AppStatus.NOT_INSTALLED
        }
        return if (PackageInfoCompat.getLongVersionCode(info) < versionCode.toLong()) AppStatus.UPDATABLE else AppStatus.INSTALLED
    }

    /**
     * Opens the system installer for the APK at uri (a file Uri or a path). A .apklis package is
     * unpacked first: its APK goes to the download folder and each expansion file to its install
     * path, and the installer gets the extracted APK.
     */
    fun installAppByUri(context: Context, uri: String, preferences: Preferences) {
        var apk = File(Uri.parse(uri).path!!)
        if (apk.name.endsWith(".apklis")) apk = unpackApklis(context, apk, preferences)
        val intent = Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(apk), APK_TYPE)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }

    private fun unpackApklis(context: Context, file: File, preferences: Preferences): File {
        ZipFile(file).use { zip ->
            val xapklis = Gson().fromJson(InputStreamReader(zip.getInputStream(zip.getEntry("manifest.json"))), Xapklis::class.java)
            val apk = File(preferences.downloadPath, xapklis.package_name + ".apk")
            apk.parentFile?.mkdirs()
            zip.getInputStream(zip.entries().asSequence().first { it.name.endsWith(".apk") }).use { input ->
                apk.outputStream().use { input.copyTo(it) }
            }
            xapklis.expansions.orEmpty().forEach { expansion ->
                val root = if (expansion.install_location == Expansion.INTERNAL_STORAGE) context.filesDir else Environment.getExternalStorageDirectory()
                val target = File(root, expansion.install_path)
                target.parentFile?.mkdirs()
                zip.getInputStream(zip.getEntry(expansion.file)).use { input ->
                    target.outputStream().use { input.copyTo(it) }
                }
            }
            return apk
        }
    }

    /**
     * Starts the package's launch activity; false when it has none.
     */
    fun openApp(context: Context, packageName: String): Boolean {
        val intent = context.packageManager.getLaunchIntentForPackage(packageName) ?: return false
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return true
    }

    /**
     * Opens the system uninstall screen for the package.
     */
    fun uninstallApp(context: Context, packageName: String): Boolean {
        context.startActivity(Intent(Intent.ACTION_DELETE, Uri.parse("package:$packageName"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return true
    }

    /**
     * Package name to version code of every installed package that is not a system one.
     */
    fun userInstalledApps(context: Context): Map<String, Int> =
            context.packageManager.getInstalledPackages(0)
                    .filter { (it.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) == 0 }
                    .associate { it.packageName to PackageInfoCompat.getLongVersionCode(it).toInt() }

    fun deleteApp(path: String) = File(path).delete()
}
