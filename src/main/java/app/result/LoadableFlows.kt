package app.result

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/** The values of a loadable as a flow: a ready value once, else its flow. */
fun <T> Loadable<T>.unwrap(): Flow<T> = when (this) {
    is Loadable.Sync -> flowOf(value)
    is Loadable.Async -> value
}
