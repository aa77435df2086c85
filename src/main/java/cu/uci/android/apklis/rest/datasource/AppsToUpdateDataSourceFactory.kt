package cu.uci.android.apklis.rest.datasource

import android.os.Build
import androidx.paging.DataSource
import cu.uci.android.apklis.model.AppToUpdate
import cu.uci.android.apklis.model.AppToUpdateRequest
import cu.uci.android.apklis.model.rest.Application
import cu.uci.android.apklis.rest.repository.ApklisRepository
import io.reactivex.disposables.CompositeDisposable

/**
 * The installed apps that have a newer release, page by page. installedApps holds pairs of
 * package name and installed version code.
 */
class AppsToUpdateDataSourceFactory(
    private val compositeDisposable: CompositeDisposable,
    private val apklisRepository: ApklisRepository,
    private val installedApps: List<Pair<String, Int>>
) : DataSource.Factory<Int, Application>() {

    override fun create(): DataSource<Int, Application> {
        val request = AppToUpdateRequest(Build.VERSION.SDK_INT, installedApps.map { AppToUpdate(it.first, it.second) })
        return OffsetPageKeyedDataSource(compositeDisposable) { offset, limit ->
            apklisRepository.getAppsToUpdate(offset, limit, request)
        }
    }
}
