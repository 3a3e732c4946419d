@file:JvmName("IpInfoStateUpdates")

package app.ipinfo2

/**
 * Only events takes body's result on the current events; every other field of [state] is kept.
 * (The Kotlin form of StateUpdates.java, whose copy$default call javac cannot make.)
 */
fun updateState(state: IpInfoViewState, body: Events.() -> Events): IpInfoViewState =
    state.copy(events = state.events.body())
