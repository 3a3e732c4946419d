/*
 * Records a new full-screen ad state by reading the current AdState snapshot for
 * OpenAction.instance, replacing only its fullScreenAdState field and submitting the result as an
 * UpdateDataMsg.
 */
package app.ads7

import actions.OpenAction
import advertising.FullScreenAdStateWriter
import app.advertising.AdvertisingControlCoreState as AdState
import app.advertising.FullScreenAdState
import app.flow4.Fetcher
import app.flow4.Step
import app.functional.UpdateDataMsg
import kotlinx.coroutines.flow.first

/**
 * AdEventReporter: Functional condition reporter for ad events.
 */
class AdEventReporter(
    private val eventSink: Fetcher,
    private val eventQueue: Step
) : FullScreenAdStateWriter {
    override suspend operator fun invoke(input: FullScreenAdState) = reportEvent(input)

    suspend fun reportEvent(event: FullScreenAdState) {
        // Only the first emitted snapshot is used, and its other fields are carried over
        // unchanged.
        val state = eventSink.fetch<AdState>(OpenAction.instance).first()
        val newState = state.copy(fullScreenAdState = event)
        eventQueue.execute(OpenAction.instance, UpdateDataMsg(newState))
    }
}
