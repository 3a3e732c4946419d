package app.analytics3

import analytics3.Event
import dispatch.ConnectionSource
import events.Action
import app.events5.StateFactory
import app.events5.StopMarker
import events.msgName
import velvevio.WithState
import kotlinx.coroutines.flow.channelFlow as producerFlow

abstract class AnalyticsEventCmd(val event: Event) : Action, StopMarker {
    abstract class EventHandler(private val handler: ConnectionSource) : StateFactory {
        open fun handle(cmd: AnalyticsEventCmd): WithState = producerFlow {
            handler.send(cmd.event)
        }


        override fun createState(action: Action): WithState {
            // The unchecked cast throws if any other Action is routed here.
            return handle(action as AnalyticsEventCmd)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass makes two different subclasses unequal even when their events match.
        if (javaClass != other?.javaClass) return false

        other as AnalyticsEventCmd

        if (event != other.event) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash uses only event, matching what equals compares.
        return event.hashCode()
    }

    override fun toString(): String {
        return msgName() + "(event=$event)"
    }
}
