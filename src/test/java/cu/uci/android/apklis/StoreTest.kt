package cu.uci.android.apklis

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import androidx.recyclerview.widget.AsyncDifferConfig
import org.robolectric.RuntimeEnvironment
import cu.uci.android.apklis.ui.MainActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.Executor
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import storeserver.StoreServer

/**
 * Runs the app against the store stand-in started on 127.0.0.1, with RxJava's io and new-thread
 * work, paged-list diffs and Architecture Components' background work done at once on the calling
 * thread.
 */
abstract class StoreTest {
    lateinit var server: StoreServer

    @Before
    fun startStore() {
        server = StoreServer(File("stubs/storeserver/seed.json")).start()
        System.setProperty("apklis.api.url", server.url())
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // The view models hand finished downloads to the installer on a new thread.
        RxJavaPlugins.setNewThreadSchedulerHandler { Schedulers.trampoline() }
        // Paged lists diff a new list on a pool thread; here on the calling thread instead.
        AsyncDifferConfig.Builder::class.java.getDeclaredField("sDiffExecutor")
            .apply { isAccessible = true }.set(null, Executor { it.run() })
        ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
            override fun executeOnDiskIO(runnable: Runnable) = runnable.run()
            override fun postToMainThread(runnable: Runnable) {
                if (Looper.myLooper() == Looper.getMainLooper()) runnable.run() else Handler(Looper.getMainLooper()).post(runnable)
            }
            override fun isMainThread() = true
        })
    }

    @After
    fun stopStore() {
        ArchTaskExecutor.getInstance().setDelegate(null)
        RxJavaPlugins.reset()
        server.shutdown()
    }

    val context: Context get() = RuntimeEnvironment.getApplication()

    /** Starts MainActivity as a returning user, past the welcome screen. */
    fun launch(): ActivityController<MainActivity> {
        context.getSharedPreferences("Preference_INITIAL", Context.MODE_PRIVATE)
            .edit().putBoolean("WELCOME_PAST", true).commit()
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
