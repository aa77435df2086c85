/*
 * Turns a stream of Apklis UI actions into result events: listing the .apklis archives found under
 * the public Downloads folder, installing one, and deleting one and then listing again.
 * actionProcessor shares the incoming actions, sends each action type to its own transformer and
 * merges what they emit, while any other action type becomes an IllegalArgumentException error.
 * Each transformer does its work on the io scheduler and delivers results on the Android main
 * thread. Listing walks Downloads recursively and opens each archive as a zip, reading
 * manifest.json into a Xapklis and icon.png into a Bitmap.
 */
package cu.uci.android.apklis.mvi.action_processor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import androidx.core.net.toFile
import com.google.gson.Gson
import cu.uci.android.apklis.device.PackageManagerHelper
import cu.uci.android.apklis.model.apklis.Xapklis
import cu.uci.android.apklis.preferences.Preferences
import cu.uci.android.apklis.rest.repository.ApklisRepository
import cu.uci.android.apklis.ui.fragment.apklis.ApklisAction
import cu.uci.android.apklis.ui.fragment.apklis.ApklisResult
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.InputStreamReader
import java.util.zip.ZipFile
import javax.inject.Inject

class ApklisActionProcessorHolder @Inject constructor(
    val apklisRepository: ApklisRepository,
    val context: Context,
    val preferences: Preferences
) {

    /**
     * Processes the LoadListApklis action
     * */
    private val loadListApklisProcessor =
        ObservableTransformer<ApklisAction.LoadListApklis, ApklisResult> { actions ->
            actions.flatMap {
                // fromCallable defers the scan until subscription, so subscribeOn(io) keeps it off
                // the main thread. InFlight is emitted before the scan result. A thrown exception
                // becomes Failure, which ends only this inner stream and not the outer flatMap.
                return@flatMap Observable.fromCallable { listAllApklis() }
                    .map { res ->
                        ApklisResult.LoadApklisResult.Success(res)
                    }
                    .cast(ApklisResult.LoadApklisResult::class.java)
                    .onErrorReturn { error: Throwable ->
                        ApklisResult.LoadApklisResult.Failure(
                            error
                        )
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .startWith(ApklisResult.LoadApklisResult.InFlight)
            }
        }

    private val xapklisProcessor =
        ObservableTransformer<ApklisAction.InstallXapklis, ApklisResult> { actions ->
            actions.flatMap {
                // Installing is emitted before the install call and Success after it returns. An
                // exception thrown by the install call is turned into Failure by onErrorReturn.
                return@flatMap Observable.create<ApklisResult.InstallApklisResult> { emitter ->
                    emitter.onNext(ApklisResult.InstallApklisResult.Installing(it.xapklis))
                    // uri_file holds the string that listAllApklis built with Uri.fromFile, so it
                    // points at the archive on disk.
                    PackageManagerHelper.installAppByUri(context, it.xapklis.uri_file, preferences)
                    emitter.onNext(
                        ApklisResult.InstallApklisResult.Success(it.xapklis)
                    )
                }
                    .cast(ApklisResult.InstallApklisResult::class.java)
                    .onErrorReturn { error: Throwable ->
                        ApklisResult.InstallApklisResult.Failure(
                            error
                        )
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

            }
        }

    private val deleteXapklisProcessor =
        ObservableTransformer<ApklisAction.DeleteXapklis, ApklisResult> { actions ->
            actions.flatMap {
                // The deletion Success is not passed on: it is mapped to a fresh listing, so the
                // UI receives InFlight and then a LoadApklisResult holding the updated list.
                return@flatMap Observable.create<ApklisResult.DeleteApklisResult> { emitter ->
                    val uri = Uri.parse(it.xapklis.uri_file)
                    // toFile accepts only file-scheme URIs. Entries built by listAllApklis meet
                    // this, and any other scheme throws, which ends as Failure.
                    val file = uri.toFile()
                    if (file.exists())
                        // The Boolean returned by delete is ignored, and a missing file still
                        // counts as deleted, so the list is always rebuilt.
                        file.delete()
                    emitter.onNext(
                        ApklisResult.DeleteApklisResult.Success(it.xapklis)
                    )
                }
                    .map {
                        // Runs the full directory scan again so the removed archive drops out of
                        // the returned list.
                        listAllApklis()
                    }
                    .map { res ->
                        ApklisResult.LoadApklisResult.Success(res)
                    }
                    .cast(ApklisResult.LoadApklisResult::class.java)
                    .onErrorReturn { error: Throwable ->
                        ApklisResult.LoadApklisResult.Failure(
                            error
                        )
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .startWith(ApklisResult.LoadApklisResult.InFlight)

            }
        }

    /**
     * publish gives the three ofType branches and the unknown-action filter a single shared
     * subscription to the actions, so each action is routed once.
     */
    internal var actionProcessor =
        ObservableTransformer<ApklisAction, ApklisResult> { actions ->
            actions.publish { shared ->
                Observable.merge(
                    shared.ofType(ApklisAction.LoadListApklis::class.java).compose(loadListApklisProcessor)
                    , shared.ofType(ApklisAction.InstallXapklis::class.java).compose(xapklisProcessor)
                    , shared.ofType(ApklisAction.DeleteXapklis::class.java).compose(deleteXapklisProcessor)
                        .mergeWith(
                            // Error for unknown actions to avoid silent bugs
                            shared.filter { v ->
                                v !is ApklisAction.LoadListApklis
                                        && v !is ApklisAction.InstallXapklis
                                        && v !is ApklisAction.DeleteXapklis
                            }.flatMap { w ->
                                Observable.error<ApklisResult>(
                                    IllegalArgumentException(
                                        "Unknown Action type: $w"
                                    )
                                )
                            }
                        )
                )
            }
        }

    /**
     * Builds a list of root paths (only Downloads here), collects the matching files under each
     * root and pairs every readable archive with its decoded icon.
     */
    fun listAllApklis(): MutableList<Pair<Xapklis, Bitmap>> {
        val path = mutableListOf<String>()
        val pathDownloads =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath
        path.add(pathDownloads)
        val files: List<File> = path.flatMap {
            getApklisFiles(File(it))
        }
        val res = mutableListOf<Pair<Xapklis, Bitmap>>()
        // use closes each ZipFile, including when return@forEach skips an entry. A file that is
        // not a valid zip throws here, which makes the whole listing fail.
        files.forEach { ZipFile(it).use { zip ->
            val manifest = zip.getEntry("manifest.json")
            val icon = zip.getEntry("icon.png")
            // A file without manifest or icon is skipped.
            if (manifest == null || icon == null) return@forEach
            // The Gson result is then stamped with the archive's own file URI, replacing any
            // uri_file value read from the manifest.
            var xapklis = Gson().fromJson(InputStreamReader(zip.getInputStream(manifest)), Xapklis::class.java)
            xapklis.uri_file = Uri.fromFile(it).toString()
            val bitmapIcon = BitmapFactory.decodeStream(zip.getInputStream(icon))
            res.add(Pair(xapklis, bitmapIcon))
        } }
        return res
    }

    // Recursively collects the .apklis files below dir
    private fun getApklisFiles(dir: File): List<File> {
        // Returns an empty list for a plain file or for a directory whose listing comes back null,
        // for example one it cannot read.
        if (dir.isFile || dir.listFiles() == null) return emptyList()
        // The suffix match ignores case, so "Game.APKLIS" is included. union yields a set, which
        // drops duplicates, and direct files come before the results from subdirectories.
        return (dir.listFiles()
            .filter { it.isFile }.filter { it.name.toLowerCase().endsWith(".apklis") }
                .toMutableList() union
                (dir.listFiles()
                    ?.filter { it.isDirectory }
                    ?.flatMap { getApklisFiles(it) }
                    ?: emptyList())).toList()

    }
}
