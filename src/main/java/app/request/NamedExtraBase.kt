/*
 * Wraps a name and a map of extras as an action. Equality and hashing depend only on those two
 * values plus the runtime class. The nested submitter turns such an action into a flow by passing
 * the name and extras to an invocation, and the flow emits no items.
 */
package app.request

import app.events5.Action2
import app.events5.StateFactory
import app.events5.StopMarker
import app.events5.msgName
import invocation.Invocation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

abstract class NamedExtraBase(val name: String, val extra: Map<String, Any?>) : Action2, StopMarker {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes keeps two different subclasses with the same name and extras
        // unequal.
        if (javaClass != other?.javaClass) return false
        other as NamedExtraBase
        if (name != other.name) return false
        if (extra != other.extra) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        // Uses the same two fields as equals, so equal actions always share a hash.
        result = 31 * result + extra.hashCode()
        return result
    }

    override fun toString(): String = msgName() + "(name=$name, extra=$extra)"

    abstract class Submitter(private val sender: Invocation) : StateFactory<NamedExtraBase> {
        // Forwards the name and extras to the sender; the flow itself emits nothing.
        open fun send(u: NamedExtraBase): Flow<Nothing> = channelFlow { sender.invoke(u.name, u.extra) }

        override fun createState(a: NamedExtraBase): Flow<Nothing> = send(a)
    }
}
