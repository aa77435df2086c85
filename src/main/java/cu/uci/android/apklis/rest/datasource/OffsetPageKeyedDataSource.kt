package cu.uci.android.apklis.rest.datasource

import androidx.paging.PageKeyedDataSource
import cu.uci.android.apklis.rest.model.BaseResponse
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import timber.log.Timber

/**
 * A paged list read forward by offset: the key of a page is its offset, and a page of the
 * requested size is fetched with `fetch(offset, limit)`. The next key is the offset after the
 * page while the answer has a next page. Requests are added to `compositeDisposable`; a failed
 * request goes to `onError` (by default it is logged) and its page is not delivered.
 */
class OffsetPageKeyedDataSource<T>(
    private val compositeDisposable: CompositeDisposable,
    private val onError: (Throwable) -> Unit = { Timber.e(it) },
    private val fetch: (offset: Int, limit: Int) -> Single<BaseResponse<T>>
) : PageKeyedDataSource<Int, T>() {

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, T>) {
        compositeDisposable += fetch(0, params.requestedLoadSize).subscribe({ response ->
            callback.onResult(response.results, null, nextKey(0, response))
        }, onError)
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, T>) {
        compositeDisposable += fetch(params.key, params.requestedLoadSize).subscribe({ response ->
            callback.onResult(response.results, nextKey(params.key, response))
        }, onError)
    }

    /**
     * Lists start at offset 0, so there is never a page before.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, T>) {
    }

    private fun nextKey(offset: Int, response: BaseResponse<T>): Int? =
        if (response.next == null) null else offset + response.results.size
}
