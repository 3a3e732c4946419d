package app.result

import kotlinx.coroutines.flow.Flow

/**
 * Sync holds a value that is ready now; Async delivers values through a Flow.
 */
sealed interface Loadable<out T> {

    @JvmInline
    value class Sync<out T>(
        val value: T,
    ) : Loadable<T>

    @JvmInline
    value class Async<out T>(
        val value: Flow<T>,
    ) : Loadable<T>
}
