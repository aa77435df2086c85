package cu.uci.android.apklis.utils

import cu.uci.android.apklis.rest.model.BaseResponse
import io.reactivex.Flowable

/**
 * Reads a whole paged list: fetches the page at offset 0, then the following ones while a page
 * has a next page, and emits one list per page in order. `page` is the offset of the page to
 * fetch. An error of any page ends the flow with that error.
 */
fun <T> pagedDataOf(fetch: (page: Int) -> Flowable<BaseResponse<T>>): Flowable<List<T>> =
    pagesFrom(0, fetch)

private fun <T> pagesFrom(offset: Int, fetch: (page: Int) -> Flowable<BaseResponse<T>>): Flowable<List<T>> =
    fetch(offset).concatMap { response ->
        val page = Flowable.just(response.results)
        if (response.next == null) page
        else page.concatWith(Flowable.defer { pagesFrom(offset + response.results.size, fetch) })
    }
