package app.handler3

import kotlinx.coroutines.flow.Flow

/** Every how many connections the paywall follows a disconnection's report; 0 never. */
fun interface ShowCounter {
    operator fun invoke(): Flow<Int>
}
