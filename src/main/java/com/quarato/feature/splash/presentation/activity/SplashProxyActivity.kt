/*
 * Splash entry activity that turns effects from SplashViewModel into navigation. If the
 * application is not a KoinApplication, it finishes instead and schedules the process to exit. The
 * companion helpers read values from a DeepLink URL.
 */
package com.quarato.feature.splash.presentation.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.quarato.base.arch.tea.effects
import com.quarato.base.koin.KoinApplication
import com.quarato.base.navigation.DeepLink
import com.quarato.base.navigation.Navigator
import com.quarato.base.navigation.android.ActivityNavigationParams
import com.quarato.base.uikit.activity.ActivityUiSetup
import com.quarato.feature.splash.SplashResources
import com.quarato.feature.splash.domain.entities.SplashEffect
import com.quarato.feature.splash.presentation.viewmodel.SplashViewModel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import kotlin.system.exitProcess

class SplashProxyActivity : AppCompatActivity(SplashResources.layout) {

    private val viewModel: SplashViewModel by viewModel()

    private val navigator by inject<Navigator> { parametersOf(ActivityNavigationParams(this)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (application !is KoinApplication) {
            // The exit is posted to the main looper, so super.onCreate and finish below still run
            // first. Android throws if an activity returns from onCreate without calling super.
            Handler(Looper.getMainLooper()).post { exitProcess(0) }
            super.onCreate(savedInstanceState)
            finish()
            return
        }
        ActivityUiSetup.setup(this)
        super.onCreate(savedInstanceState)
        collectEffects()
    }

    private fun collectEffects() {
        lifecycleScope.launch {
            // Collection pauses whenever the lifecycle drops below STARTED and resumes once the
            // activity is started again.
            viewModel.effects()
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect { effect -> dispatchEffect(effect) }
        }
    }

    private fun dispatchEffect(effect: SplashEffect) {
        effect.teaEffect().dispatch(
            navigate = navigator::navigate
        )
    }

    companion object {

        fun putFromExtra(deepLink: DeepLink, intent: Intent): Intent {
            // For a URL ending in ?from=push, the key_from extra is "push". With no from
            // parameter, the extra is null.
            return intent.putExtra("key_from", Uri.parse(deepLink.url).getQueryParameter("from"))
        }

        fun isAppPath(deepLink: DeepLink): Boolean {
            // startsWith matches any prefix, so a path like /application also returns true. A null
            // path returns false.
            return Uri.parse(deepLink.url).path?.startsWith("/app") ?: false
        }
    }
}
