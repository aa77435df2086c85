/*
 * Checks paging of the app list against the test's server in two ways: the pagedDataOf stream
 * built on repository.getApps, and a PagedList fed by AppsByFiltersDataSourceFactory. Each test
 * first reads every page while the server is up. It then stops the server part way and checks that
 * the pages already loaded stay and the failure comes out, as an IOException on the stream or in
 * the factory's error callback.
 */
package cu.uci.android.apklis.browse

import androidx.paging.PagedList
import cu.uci.android.apklis.StoreTest
import cu.uci.android.apklis.di.module.RestModule
import cu.uci.android.apklis.preferences.Preferences
import cu.uci.android.apklis.rest.api.AuthApi
import cu.uci.android.apklis.rest.datasource.AppsByFiltersDataSourceFactory
import cu.uci.android.apklis.rest.repository.ApklisRepository
import cu.uci.android.apklis.utils.pagedDataOf
import io.reactivex.disposables.CompositeDisposable
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PagingTest : StoreTest() {

    /**
     * Wires the repository through RestModule's own providers, so requests take the same Retrofit
     * path as the app; each call builds a new instance.
     */
    private fun repository(): ApklisRepository {
        val rest = RestModule()
        val retrofit = rest.providerBaseRetrofit(rest.providerRetrofitBuilder(), rest.providerOkHttpBuilder())
        return ApklisRepository(Preferences(context), rest.providerServices(retrofit), retrofit.create(AuthApi::class.java))
    }

    private val byRating = mapOf("ordering" to "-rating")

    @Test
    fun pagedDataOfFollowsNextPageByPageAndEndsOnAFailedPage() {
        val repository = repository()
        // With a page size of 4 and six apps, the stream should give one list of 4, then one of 2,
        // and complete, so the short page ends the paging.
        pagedDataOf { offset -> repository.getApps(offset, 4, byRating).toFlowable() }
            .map { page -> page.map { it.name } }
            .test()
            .assertValues(listOf("Math Tutor", "Notes Pocket", "Sudoku Classic", "Word Puzzle"),
                listOf("Block Runner", "Tasks Board"))
            .assertComplete()

        // The server stops once a request asks for an offset past 0, so only the first page
        // arrives before the IOException.
        pagedDataOf { offset ->
            if (offset > 0) server.shutdown()
            repository.getApps(offset, 4, byRating).toFlowable()
        }
            .test()
            .assertValueCount(1)
            .assertError(IOException::class.java)
    }

    @Test
    fun dataSourceLoadsThePagesInOrderAndReportsAFailedPage() {
        val errors = ArrayList<Throwable>()
        // The factory's error callback collects failures here instead of throwing them, which is
        // how the failed page is checked at the end.
        val factory = AppsByFiltersDataSourceFactory(CompositeDisposable(), repository(), mapOf("ordering" to "name")) { errors += it }
        // Both executors run inline, so build and each loadAround finish their loads before
        // returning and size can be read right after.
        fun pagedList() = PagedList.Builder(factory.create(),
            PagedList.Config.Builder().setPageSize(2).setInitialLoadSizeHint(2).setEnablePlaceholders(false).build())
            .setFetchExecutor { it.run() }
            .setNotifyExecutor { it.run() }
            .build()

        val list = pagedList()
        // Loads around the last item until the list stops growing; with pages of 2 and six apps it
        // grows to 4 and 6, then one pass adds nothing.
        do {
            val size = list.size
            list.loadAround(size - 1)
        } while (list.size > size)
        assertEquals(listOf("Block Runner", "Math Tutor", "Notes Pocket", "Sudoku Classic", "Tasks Board", "Word Puzzle"),
            list.map { it.name })
        assertTrue(errors.isEmpty())

        // This list loads its first 2 items while the server is up; the next page then fails, so
        // the list keeps 2 items and the callback gets one error.
        val failing = pagedList()
        server.shutdown()
        failing.loadAround(1)
        assertEquals(2, failing.size)
        assertTrue(errors.single() is IOException)
    }
}
