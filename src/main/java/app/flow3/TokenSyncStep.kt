/*
 * Records a connection streak when a Connected state arrives while the token provider's current
 * flag is true. It then logs an analytics event if the streak count changed. The store update goes
 * through repository.execute with TokenCapture. TokenCapture applies OnConnectionStreakRecordedMsg
 * to the stored state and saves the old and new states in two Ref holders, so process can compare
 * them after execute returns.
 */
package app.flow3

import analytics3.EventBuilder
import logging.ConnectionSource
import app.flow4.Step
import app.functional.UnaryFunction
import app.streak.OnConnectionStreakRecordedMsg
import app.streaks.StreaksStore
import app.streaks.StreaksStoreState
import time.CurrentTimeFactory
import time.CurrentTimeZoneFactory
import app.vpn.connection.ConnectionState2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

class TokenSyncStep(private val loader: TokenFlowProvider, private val settingsProvider: CurrentTimeFactory, private val tokenProvider: CurrentTimeZoneFactory, private val repository: Step, private val logger: ConnectionSource) : SyncStep {
    class TokenCapture(private val first: Ref.ObjectRef<StreaksStoreState>, private val message: OnConnectionStreakRecordedMsg, private val second: Ref.ObjectRef<StreaksStoreState>) : UnaryFunction {
        override fun invoke(input: Any?): Any? {
            val value = input as StreaksStoreState
            first.element = value
            val updated = message.updateStreak(value)
            second.element = updated
            return updated
        }
    }

    suspend fun process(state: ConnectionState2) {
        // first() waits for one flag value and then stops collecting.
        val connected = loader.invoke().first()
        if (!connected || state !is ConnectionState2.Connected) return
        val connectedAt = settingsProvider()
        val timeZone = tokenProvider()
        val first = Ref.ObjectRef<StreaksStoreState>()
        val second = Ref.ObjectRef<StreaksStoreState>()
        val message = OnConnectionStreakRecordedMsg(connectedAt, timeZone)
        val capture = TokenCapture(first, message, second)
        repository.execute(StreaksStore.INSTANCE, capture)

        // A ref is still null when capture was not run before execute returned; nothing is
        // compared or logged then.
        val previous = first.element ?: return
        val updated = second.element ?: return

        // For example, a streak going from 3 to 4 goes on to logging, while an update that keeps
        // the count at 3 stops here.
        if (updated == previous || updated.streakParams.currentStreak == previous.streakParams.currentStreak) return
        // A null key for this count ends processing without an event.
        val eventKey = StreakKeys.streakEventKey(updated.streakParams.currentStreak) ?: return
        val event = EventBuilder.createEvent(eventKey)
        logger.log(event)
    }

    override suspend fun invoke(state: ConnectionState2) {
        process(state)
    }
}
