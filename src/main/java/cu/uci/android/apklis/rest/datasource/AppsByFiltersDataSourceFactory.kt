package cu.uci.android.apklis.rest.datasource

import androidx.paging.DataSource
import cu.uci.android.apklis.model.rest.Application
import cu.uci.android.apklis.rest.repository.ApklisRepository
import io.reactivex.disposables.CompositeDisposable

/**
 * The apps that match the filters, page by page; a page that fails to load goes to onError.
 */
class AppsByFiltersDataSourceFactory(
    private val compositeDisposable: CompositeDisposable,
    private val apklisRepository: ApklisRepository,
    private val filters: Map<String, String>,
    private val onError: (Throwable) -> Unit
) : DataSource.Factory<Int, Application>() {

    override fun create(): DataSource<Int, Application> =
        OffsetPageKeyedDataSource(compositeDisposable, onError) { offset, limit ->
            apklisRepository.getApps(offset = offset, limit = limit, filters = filters)
        }
}
