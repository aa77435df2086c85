package cu.uci.android.apklis.rxdownload

import android.content.Context
import android.net.Uri
import cu.uci.android.apklis.preferences.Preferences
import cu.uci.android.apklis.rxdownload.model.FileDownload
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.ReplaySubject
import io.reactivex.subjects.Subject
import okhttp3.Call
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

/**
 * Downloads a file with OkHttp into the download folder as <folder>/<last path segment of the url>.
 * Each running download is kept by its url; its subject replays the latest state (and, once done,
 * the end of the stream) to every subscriber. States carry the url as id and the file's Uri as file.
 * Whoever removes a download from the map ends its stream, so it ends only once.
 */
class RxDownloader(context: Context, private val preferences: Preferences) {

    private val client = OkHttpClient()

    private val downloads = ConcurrentHashMap<String, Download>()

    private class Download(val file: File) {
        val subject: Subject<FileDownload> = ReplaySubject.createWithSize<FileDownload>(1).toSerialized()
        @Volatile
        var call: Call? = null
    }

    /**
     * Starts the download on Schedulers.io, or joins it when the url is already downloading.
     * Emits STATUS_PENDING, STATUS_RUNNING with the percentage, then STATUS_SUCCESSFUL and completes.
     */
    fun download(url: String, name: String, description: String, notification: Boolean): Observable<FileDownload> {
        val download = Download(fileOf(url))
        val running = downloads.putIfAbsent(url, download)
        if (running != null) return running.subject

        download.subject.onNext(state(url, FileDownload.State.STATUS_PENDING, 0, download.file))
        Schedulers.io().scheduleDirect { run(url, download) }
        return download.subject
    }

    /**
     * The running download's states; nothing otherwise. A file finished earlier is not reported:
     * its download already went to the installer, and reporting it would start it again.
     */
    fun checkDownload(url: String): Observable<FileDownload> = downloads[url]?.subject ?: Observable.empty()

    /**
     * Stops the download, deletes its partial file and ends its stream with a CancellationException.
     */
    fun cancel(url: String): Completable = Completable.fromAction {
        val download = downloads.remove(url) ?: return@fromAction
        download.call?.cancel()
        download.file.delete()
        download.subject.onError(CancellationException("Download cancelled: $url"))
    }

    private fun run(url: String, download: Download) {
        var done = false
        try {
            val request = Request.Builder().url(url).apply {
                val token = preferences.getAuthToken()
                if (token.isNotEmpty()) header("Authorization", "Bearer $token")
            }.build()
            val call = client.newCall(request)
            download.call = call
            if (downloads[url] !== download) return

            call.execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code()} for $url")
                val body = response.body()!!
                val total = body.contentLength()
                download.file.parentFile?.mkdirs()
                body.byteStream().use { input ->
                    FileOutputStream(download.file).use { output ->
                        val buffer = ByteArray(8192)
                        var read = 0L
                        var percent = -1
                        while (downloads[url] === download) {
                            val count = input.read(buffer)
                            if (count == -1) break
                            output.write(buffer, 0, count)
                            read += count
                            val now = if (total > 0) (read * 100 / total).toInt() else 0
                            if (now != percent) {
                                percent = now
                                download.subject.onNext(state(url, FileDownload.State.STATUS_RUNNING, now, download.file))
                            }
                        }
                    }
                }
            }
            if (downloads.remove(url, download)) {
                done = true
                download.subject.onNext(state(url, FileDownload.State.STATUS_SUCCESSFUL, 100, download.file))
                download.subject.onComplete()
            }
        } catch (e: Exception) {
            if (downloads.remove(url, download)) download.subject.onError(e)
        } finally {
            if (!done) download.file.delete()
        }
    }

    private fun fileOf(url: String) = File(preferences.downloadPath, HttpUrl.get(url).pathSegments().last())

    private fun state(url: String, state: FileDownload.State, progress: Int, file: File) =
            FileDownload(url, state, progress, Uri.fromFile(file).toString())
}
