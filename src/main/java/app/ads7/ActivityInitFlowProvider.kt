/*
 * Passes through only the activities the loader accepts for ad setup. Repeated consecutive
 * activities are dropped, and a new activity cancels any load still running for the previous one,
 * so only the latest activity can be emitted.
 */
package app.ads7

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.flow5.BackpressureMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.transformLatest
import logging.Logger
import logging.logDebug
import logging.toLogMessage

internal class ActivityInitFlowProvider(
    private val source: Flow<FragmentActivity>,
    private val initializer: AdLoader2,
) : AdInvoker {
    /**
     * The lifecycle state and backpressure mode go unchanged to every load call.
     */
    override fun execute(
        lifecycle: Lifecycle.State,
        backpressureMode: BackpressureMode,
    ): Flow<FragmentActivity> = source
        .distinctUntilChanged()
        .transformLatest { activity ->
            when (initializer.load(
                activity = activity,
                lifecycle = lifecycle,
                backpressureMode = backpressureMode,
            )) {
                false -> logDebug(Logger) {
                    "$activity is not suitable for ad initialization, skipping".toLogMessage()
                }

                true -> logDebug(Logger) {
                    "$activity is suitable for ad initialization, continuing".toLogMessage()
                }.also {
                    // Runs after the debug log and only when load returned true.
                    emit(activity)
                }
            }
        }
}
