package cu.uci.android.apklis.ui.base

import android.os.Bundle
import androidx.fragment.app.Fragment
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject
import me.yokeyword.fragmentation.SupportActivity

/**
 * Injects itself and sets its layout before subclasses go on; hands its fragment injector to the
 * fragments it hosts.
 */
abstract class AbstractActivity : SupportActivity() {
    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>

    abstract fun layout(): Int

    abstract fun inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        inject()
        super.onCreate(savedInstanceState)
        setContentView(layout())
    }
}
