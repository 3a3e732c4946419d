/*
 * Holds a result that is either a ready value (Sync) or a Flow of values (Async), both as inline
 * value classes over their content.
 */
package app.result

import kotlinx.coroutines.flow.Flow

sealed interface Loadable<out T> {

    @JvmInline
    value class Sync<out T>(
        val value: T,
    ) : Loadable<T> {
        // For the Java callers (ResultHelpers), which cannot call a value class's constructor.
        companion object {
            @JvmStatic fun of(value: Any?): Loadable<*> = Sync(value)
            @JvmStatic fun unwrap(value: Any?): Any? = value
        }
    }

    @JvmInline
    value class Async<out T>(
        val value: Flow<T>,
    ) : Loadable<T> {
        companion object {
            @JvmStatic fun of(value: Flow<*>): Loadable<*> = Async(value)
            /**
             * unwrap returns its argument unchanged, matching Sync.unwrap for Flow content.
             */
            @JvmStatic fun unwrap(value: Flow<*>): Flow<*> = value
        }
    }
}
