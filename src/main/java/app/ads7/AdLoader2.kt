/*
 * The factory wraps an untyped thunk as a MediationPlatformProvider, casting each call's result to
 * a flow of supported mediation platforms, and pairs it with a suspending predicate in a new
 * ActivityGate. SuitabilityChecker names the same interface, and load only forwards its arguments
 * to findSuitableActivity.
 */
package app.ads7

import advertising.ThunkG
import advertising.adsources.MediationPlatformProvider
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.advertising.SupportedMediationPlatform
import app.flow5.BackpressureMode
import app.predicates.SuspendPredicate
import kotlinx.coroutines.flow.Flow

/** Decides whether an activity can be used for ad initialization. */
interface AdLoader2 {
    suspend fun findSuitableActivity(activity: FragmentActivity, lifecycleState: Lifecycle.State, strategy: BackpressureMode): Boolean

    /**
     * The internal constructor keeps other modules from making factories, so they use the single
     * one held in the companion's field.
     */
    class AdLoaderFactory internal constructor() {
        /**
         * Each call builds a new ActivityGate over the given source and check.
         */
        @Suppress("UNCHECKED_CAST")
        fun create(source: ThunkG, check: SuspendPredicate): AdLoader2 =
            ActivityGate(MediationPlatformProvider { source() as Flow<SupportedMediationPlatform> }, check)
    }

    companion object {
        @JvmField
        val factory = AdLoaderFactory()
    }
}

typealias SuitabilityChecker = AdLoader2

suspend fun AdLoader2.load(activity: FragmentActivity, lifecycle: Lifecycle.State, backpressureMode: BackpressureMode): Boolean =
    findSuitableActivity(activity, lifecycle, backpressureMode)
