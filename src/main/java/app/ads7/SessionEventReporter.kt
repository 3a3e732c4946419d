/*
 * Stores the session-threshold flag by reading the current AdState snapshot for
 * OpenAction.instance, swapping in the given adSessionThresholdState and submitting the copy as an
 * UpdateDataMsg.
 */
package app.ads7

import actions.OpenAction
import advertising.AdSessionThresholdStateWriter
import app.advertising.AdSessionThresholdState
import app.advertising.AdvertisingControlCoreState as AdState
import app.flow4.Fetcher
import app.flow4.Step
import app.functional.UpdateDataMsg
import kotlinx.coroutines.flow.first

/**
 * SessionEventReporter: Functional condition reporter for session threshold state.
 */
class SessionEventReporter(
    private val eventSink: Fetcher,
    private val eventQueue: Step
) : AdSessionThresholdStateWriter {
    override suspend operator fun invoke(input: AdSessionThresholdState) = reportSession(input)

    suspend fun reportSession(event: AdSessionThresholdState) {
        // first() takes one snapshot and stops collecting; every field except
        // adSessionThresholdState is written back as it was read.
        val state = eventSink.fetch<AdState>(OpenAction.instance).first()
        val newState = state.copy(adSessionThresholdState = event)
        eventQueue.execute(OpenAction.instance, UpdateDataMsg(newState))
    }
}
