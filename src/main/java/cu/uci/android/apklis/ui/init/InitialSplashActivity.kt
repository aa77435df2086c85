/*
 * Shows the welcome layout. When continue is pressed, it records in a private preferences file
 * that the page was passed and closes itself.
 */
package cu.uci.android.apklis.ui.init

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import cu.uci.android.apklis.R

/**
 * The welcome page shown until the user goes past it once.
 */
class InitialSplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_initial_splash)

        findViewById<View>(R.id.btn_continue).setOnClickListener {
            // apply() writes in the background, so finish() does not wait for the disk. Anything
            // reading the flag must use the same file name and key.
            getSharedPreferences("Preference_INITIAL", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("WELCOME_PAST", true)
                .apply()
            // Leaving with back instead of continue leaves the flag unset.
            finish()
        }
    }
}
