/*
 * Decides whether an activity is suitable for ad initialization. It reads the first value of the
 * mediation platform flow, and IronSource returns true at once. For any other platform the CMP
 * predicate decides the path. If no CMP screen is needed, the answer is whether the activity's
 * lifecycle is already at least the requested state. Otherwise awaitLifecycleState checks the
 * activity's type, then either suspends until the state is reached (AwaitMode) or checks the state
 * once.
 */
package app.ads7

import advertising.adsources.MediationPlatformProvider
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.adsconsent.ConsentExcludedScreen
import app.advertising.SupportedMediationPlatform
import app.predicates.SuspendPredicate
import app.lifecycle.asyncWhenStateAtLeast
import app.flow5.BackpressureMode
import kotlinx.coroutines.flow.first
import logging.logDebug
import navigation.host.CongratulationView

internal class ActivityGate(
  private val consentSource: MediationPlatformProvider,
  private val cmpCheck: SuspendPredicate,
) : SuitabilityChecker {

  override suspend fun findSuitableActivity(
    activity: FragmentActivity,
    lifecycleState: Lifecycle.State,
    strategy: BackpressureMode
  ): Boolean {
    // Only the first emitted platform is used, and this suspends until one arrives.
    val supportedSdkPlatform = consentSource()
      .first()

    if (supportedSdkPlatform == SupportedMediationPlatform.IRON_SOURCE) {
      logDebug { "IronSource is active, there's no need for an activity instance" }
      return true
    }

    val shouldShowScreen = cmpCheck()
    return if (shouldShowScreen) awaitLifecycleState(activity, lifecycleState, strategy)
    else {
      logDebug {
        "should not show CMP screen, returning activity ($activity) based on lifecycle"
      }
      activity.lifecycle.currentState.isAtLeast(lifecycleState)
    }
  }

  private suspend fun awaitLifecycleState(
    activity: FragmentActivity,
    lifecycleState: Lifecycle.State,
    strategy: BackpressureMode
  ): Boolean {
    val hasReachedLifecycleState = activity.lifecycle.currentState.isAtLeast(lifecycleState)
    // This tests the activity's type, not its lifecycle: it must implement CongratulationView and
    // must not implement ConsentExcludedScreen.
    val isLifecycleMatching = activity is CongratulationView
        && activity !is ConsentExcludedScreen

    logDebug {
      buildString {
        append("checking ")
        append(activity)
        append(" suitability for ad initialization:")
        append("isActivityMatchingMinLifecycleState: ")
        append(hasReachedLifecycleState)
        append(", isActivityCompatibleWithAdsConsent: ")
        append(isLifecycleMatching)
        append(", activityLifecycleStateStrategy: ")
        append(strategy)
      }
    }

    // A type mismatch rejects the activity before any waiting, whatever the strategy.
    if (!isLifecycleMatching) return false

    return when (strategy) {
      /**
       * Awaiting activity lifecycle state within the activity's lifecycle scope.
       */
      is BackpressureMode.AwaitMode -> {
        logDebug { "awaiting $activity lifecycle state: $lifecycleState" }

        // Suspends in the activity's lifecycleScope until lifecycleState is reached; the block's
        // result is always true here because of the earlier return.
        val state = asyncWhenStateAtLeast(
          activity.lifecycleScope,
          activity.lifecycle,
          lifecycleState,
        ) {
          logDebug {
            "$activity lifecycle state $lifecycleState awaited"
          }

          isLifecycleMatching
        }.await()

        state
      }

      else -> {
        // Any non-await mode checks the state once without waiting, so an activity still below
        // lifecycleState yields false.
        val result = hasReachedLifecycleState && isLifecycleMatching
        result
      }
    }
  }
}
