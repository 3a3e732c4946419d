/*
 * Shows the splash screen each time the observed lifecycle reaches ON_START. Calling invoke
 * registers this object as an observer, and each ON_START then launches a coroutine that runs the
 * skip check, finds the current activity and navigates to it with a true flag.
 */
package com.quarato.feature.splash.launcher

import action.Action
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.quarato.feature.splash.presentation.activity.SplashActivity
import flag.BooleanFlag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import navigation.Navigator
import navigation.ResponseHandler
import screen.ScreenRequest
import splashcheck.SkipSplashCheck

class SplashScreenAppOnResumeLauncher(
  private val skipCheck: SkipSplashCheck,
  private val activityProvider: () -> Any?,
  private val navigatorFactory: (ScreenRequest) -> Navigator,
  private val scope: CoroutineScope,
  private val lifecycleOwner: LifecycleOwner = ProcessLifecycleOwner.get(),
) : Action,
    LifecycleEventObserver {

  /**
   * The check uses the runtime class, so subclasses of SplashActivity also count as the splash
   * screen.
   */
  private fun isSplashActivity(context: Context) =
      SplashActivity::class.isInstance(context)

  // Opens the splash screen over the current activity unless skipped or already shown.
  private fun launchSplashCheck() {
    scope.launch {
      if (skipCheck.invoke()) return@launch
      // A null provider result or a non-FragmentActivity ends the coroutine without navigating.
      val activity = activityProvider.invoke() as? FragmentActivity ?: return@launch
      if (isSplashActivity(activity)) return@launch
      val navigator = navigatorFactory.invoke(ScreenRequest(activity))
      navigator.navigate(ResponseHandler(BooleanFlag(true)))
    }
  }

  override fun invoke() {
    registerLifecycleObserver()
  }

  /**
   * With the default process owner, ON_START arrives whenever the app returns to the foreground,
   * so the check runs again each time.
   */
  override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
    when (event) {
      Lifecycle.Event.ON_START -> launchSplashCheck()
      else -> Unit
    }
  }

  /**
   * An observer added after the owner has started is brought up to the current state, so it
   * receives ON_START right away.
   */
  fun registerLifecycleObserver() {
    lifecycleOwner.lifecycle.addObserver(this)
  }
}
