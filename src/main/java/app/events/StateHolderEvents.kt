package app.events

import app.events5.Msg
import app.events5.StateHolder
import kotlinx.coroutines.flow.StateFlow

/** Hands [message] to the holder's store. */
infix fun StateHolder<*>.dispatch(message: Msg) = message.let { store.accept(it) }

fun <S> StateHolder<S>.currentState(): StateFlow<S> = store.state
