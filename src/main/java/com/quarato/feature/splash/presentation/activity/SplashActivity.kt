/*
 * Shows SplashFragment only when the application object implements AppDependencies. Otherwise it
 * finishes and schedules the process to exit. The theme mode is set to light before that check.
 * The fragment is added only on a fresh start, because after recreation the fragment manager
 * restores the existing one.
 */
package com.quarato.feature.splash.presentation.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import com.quarato.base.uikit.activity.BaseBindingActivity
import com.quarato.feature.splash.R
import com.quarato.feature.splash.databinding.SplashActivityBinding
import app.update.SplashFragment
import app.AppDependencies
import io.fenteno.ext.Fenteno
import io.fenteno.views.presentation.PLYThemeMode
import content.ContentAware
import kotlin.system.exitProcess

class SplashActivity : BaseBindingActivity<SplashActivityBinding>(), ContentAware {
    override fun getBindingInflater(): (LayoutInflater) -> SplashActivityBinding =
        SplashActivityBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Fenteno.setThemeMode(PLYThemeMode.LIGHT)

        if (application is AppDependencies) {
            // A non-null savedInstanceState means a restore, and adding the fragment again would
            // stack a second copy in the container.
            if (savedInstanceState == null) {
                supportFragmentManager.beginTransaction()
                    .add(R.id.fragmentContainer, SplashFragment())
                    .commit()
            }
        } else {
            // Terminate the process once the main looper gets to it
            Handler(Looper.getMainLooper()).post {
                exitApp()
            }
            // finish runs first; the posted exit only runs after onCreate returns and the looper
            // reaches it.
            finish()
            return
        }

    }

    /**
     * Left empty, as this screen sets up no views of its own.
     */
    override fun setupViews() {
    }


    private fun exitApp() {
        exitProcess(0)
    }
}
