/*
 * Names AdInvoker ActivityProvider and adds awaitActivity, which calls execute with a lifecycle
 * state (resumed by default) and a backpressure mode (ignore by default), casting the untyped
 * result to a FragmentActivity flow.
 */
package app.ads7

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.flow5.BackpressureMode
import kotlinx.coroutines.flow.Flow

typealias ActivityProvider = AdInvoker

/** The activities suitable for ad initialization, at [lifecycleState] or later. */
@Suppress("UNCHECKED_CAST")
fun AdInvoker.awaitActivity(
    lifecycleState: Lifecycle.State = Lifecycle.State.RESUMED,
    waitPolicy: BackpressureMode = BackpressureMode.IgnoreMode.INSTANCE,
): Flow<FragmentActivity> = execute(lifecycleState, waitPolicy) as Flow<FragmentActivity>
