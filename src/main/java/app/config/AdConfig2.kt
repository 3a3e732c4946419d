package app.config

import kotlinx.coroutines.flow.Flow

/** A source of a value stream; what it carries depends on the binding. */
fun interface AdConfig2 {
    operator fun invoke(): Flow<*>
}
