/*
 * Gives the paging library a new offset-paged review source on each create(). Load failures go to
 * that source's default logging handler.
 */
package cu.uci.android.apklis.rest.datasource

import androidx.paging.DataSource
import cu.uci.android.apklis.model.rest.Review
import cu.uci.android.apklis.rest.repository.ApklisRepository
import io.reactivex.disposables.CompositeDisposable

/**
 * The reviews of the app with this id, newest first, page by page.
 */
class ReviewAppDataSourceFactory(
    private val compositeDisposable: CompositeDisposable,
    private val apklisRepository: ApklisRepository,
    private val app: Int
) : DataSource.Factory<Int, Review>() {

    /**
     * The arguments follow getReviews' own order: app, then offset, then limit. Swapping offset
     * and limit would still compile, because both are Int.
     */
    override fun create(): DataSource<Int, Review> =
        OffsetPageKeyedDataSource(compositeDisposable) { offset, limit ->
            apklisRepository.getReviews(app, offset, limit)
        }
}
