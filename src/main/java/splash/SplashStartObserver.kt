/*
 * Watches a lifecycle owner, the whole app process by default, and on each start may open the
 * launch screen over the current activity; on each stop it runs a separate action. Nothing happens
 * until invoke or register adds the observer. Both reactions run as coroutines in the supplied
 * scope, so they finish asynchronously and are not awaited.
 */
package splash

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import analytics.SplashChecker
import app.callbacks4.ZeroArgFunction
import app.rollout.SettingsUpdater
import app.rollout.StateSource
import app.router.ActionLogger as NavigateCommand
import app.router.Router
import com.quarato.feature.splash.presentation.activity.SplashActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import launch.LaunchParams
import navigation.host.FragmentNavHost

class SplashStartObserver(
    private val checker: SettingsUpdater,
    private val activityProvider: StateSource,
    private val onStopAction: SplashChecker,
    private val dialogFactory: (FragmentNavHost) -> Router,
    private val scope: CoroutineScope,
    private val lifecycleOwner: LifecycleOwner = ProcessLifecycleOwner.get()
) : ZeroArgFunction, LifecycleEventObserver {

    override fun invoke() {
        register()
    }

    fun register() {
        // A newly added observer is replayed the events up to the owner's current state, so
        // registering while the process is already started triggers checkAndShow at once.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> checkAndShow()
            Lifecycle.Event.ON_STOP -> scope.launch { onStopAction() }
            else -> Unit
        }
    }

    private fun Context.isSplashActivity(): Boolean =
        SplashActivity::class.isInstance(this)

    // Opens the startup screen on the current activity unless the check passes or the splash is showing.
    private fun checkAndShow() {
        scope.launch {
            // A true result from the check means no launch screen is needed.
            if (checker()) return@launch
            // Only the first emitted activity is used; an empty flow or null value ends without
            // navigating.
            val activity = activityProvider()
                .firstOrNull()
                ?: return@launch
            // Skipping here avoids stacking the launch screen on top of itself.
            if (activity.isSplashActivity()) return@launch
            dialogFactory(activity.let { FragmentNavHost(it) })
                .navigate(NavigateCommand(LaunchParams(isLoadOnlyLaunch = true)))
        }
    }

}
