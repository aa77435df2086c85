package cu.uci.android.apklis.model.rest

import androidx.recyclerview.widget.DiffUtil
import java.text.SimpleDateFormat
import java.util.Locale
import timber.log.Timber

/**
 * An app of the store. It is a data class because it is used as a map key, so two copies with the
 * same fields are the same key.
 */
data class Application(
    var id: Int,
    var name: String,
    var package_name: String,
    var description: String,
    var rating: Double,
    var download_count: Int,
    var published: String,
    var announced: Boolean,
    var is_apklis: Boolean,
    var developer: Developer?,
    var categories: List<Category>,
    var last_release: Release
) {
    fun isApklis(): Boolean = is_apklis

    /**
     * The file name of the release APK with a leading "/", so it can be appended to the download
     * folder: RxDownloader saves a download under the last path segment of its URL.
     */
    val donwloadPackage: String
        get() = "/" + last_release.apk_file.substringAfterLast('/')

    val publishedAtFormatted: String
        get() {
            // Keeps only the text before the first 'T'. If published is empty, the split leaves
            // nothing and the raw value is used.
            val date = published
                .split('T')
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()
            val dateStr = if (date.isEmpty()) published else date[0]
            var formattedDate = ""
            try {
                formattedDate = SimpleDateFormat("MMM d, yyyy", Locale.getDefault())
                    .format(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                        .parse(dateStr)
                    )
            } catch (e: java.lang.Exception) {
                Timber.e(e)
                return dateStr
            }
            return formattedDate
        }

    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<Application>() {
            // Items with the same id are the same row; any changed field rebinds it.
            override fun areItemsTheSame(oldItem: Application, newItem: Application): Boolean =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: Application, newItem: Application): Boolean =
                oldItem == newItem
        }
    }
}

/**
 * The latest release of an app.
 */
data class Release(
    var version_name: String,
    var version_code: Int,
    var apk_file: String,
    var icon: String?,
    var human_readable_size: String,
    var version_sdk_name: String,
    var min_sdk: Int,
    var permissions: List<String>,
    var changelog: String,
    var screenshots: List<Screenshot>
) {
    /**
     * One permission per line.
     */
    val usesPermissionString: String
        get() = permissions.joinToString("\n")
}
