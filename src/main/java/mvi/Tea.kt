package mvi

import kotlinx.coroutines.flow.StateFlow

/** A screen's state machine: it takes messages and holds the state they lead to. */
interface Tea<S> {
    fun getState(): StateFlow<S>

    fun accept(message: Any)

    /** What holds a screen's state machine (its view model). */
    interface Host {
        val feature: Tea<*>
    }

    companion object {
        /** Hands [action] to the host's state machine: each message of [Actions] in turn, anything else as it is. */
        fun dispatch(host: Host, action: Any) {
            if (action is Actions<*>) action.messages.forEach { host.feature.accept(it!!) } else host.feature.accept(action)
        }
    }
}
