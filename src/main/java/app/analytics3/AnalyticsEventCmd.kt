/*
 * Base for commands that each carry one analytics event. The nested handler is what the command
 * system calls through createState, and it builds the flow that delivers the event to the logger.
 */
package app.analytics3

import analytics3.Event
import app.events5.Action2
import app.events5.StateFactory
import app.events5.StopMarker
import app.events5.msgName
import kotlinx.coroutines.flow.Flow
import logging.BrowserLogger
import kotlinx.coroutines.flow.channelFlow as producerFlow

abstract class AnalyticsEventCmd(val event: Event) : Action2, StopMarker {
    abstract class EventHandler(private val handler: BrowserLogger) : StateFactory<AnalyticsEventCmd> {
        // Sends the event; the flow emits nothing.
        open fun handle(cmd: AnalyticsEventCmd): Flow<Nothing> = producerFlow {
            // This runs only when the flow is collected, so creating the flow sends nothing.
            handler.send(cmd.event)
        }


        override fun createState(action: AnalyticsEventCmd): Flow<Nothing> {
            return handle(action)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing exact runtime classes keeps two different subclasses unequal even when they
        // hold the same event.
        if (javaClass != other?.javaClass) return false

        other as AnalyticsEventCmd

        if (event != other.event) return false

        return true
    }

    override fun hashCode(): Int {
        return event.hashCode()
    }

    override fun toString(): String {
        return msgName() + "(event=$event)"
    }
}
