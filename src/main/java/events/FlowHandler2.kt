package events

import kotlinx.coroutines.flow.Flow

typealias Msg = app.events5.Msg

/** Runs one kind of command of a store, giving the messages that come of it. */
fun interface FlowHandler2<T> {
    fun create(cmd: T): Flow<Msg>
}
