package app.events5

import kotlinx.coroutines.flow.StateFlow

/**
 * Gives access to a Store; dispatch, accept and currentState go through it.
 */
interface StateHolder<S> {

    val store: Store<S>
}

/**
 * Hands the message to the holder's Store as is, without transforming it.
 */
fun StateHolder<*>.dispatch(message: Msg) {
    store.accept(message)
}

fun StateHolder<*>.accept(message: Msg) {
    store.accept(message)
}

fun <S> StateHolder<S>.currentState(): StateFlow<S> = store.state
