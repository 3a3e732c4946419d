package app.check

import app.vpn.connection.ConnectionState2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * The connection's durations that the report shows: how long the connection now up has lasted, and
 * how long the last one lasted. It follows the connection's state from the program's start.
 */
class ConnectDurations(
    states: Flow<ConnectionState2>,
    scope: CoroutineScope,
    private val now: () -> Long = System::currentTimeMillis,
) {
    @Volatile private var connectedAt = 0L
    @Volatile private var last = Duration.ZERO

    init {
        states.onEach { state ->
            if (state is ConnectionState2.Connected) {
                if (connectedAt == 0L) connectedAt = now()
            } else if (connectedAt != 0L) {
                last = (now() - connectedAt).milliseconds
                connectedAt = 0L
            }
        }.launchIn(scope)
    }

    /** The last connection's length; zero before the first one ends. */
    fun connectDurationMillis(): Duration = last

    /** The current connection's length so far; zero while not connected. */
    fun currentDuration(): Duration = connectedAt.let { at -> if (at == 0L) Duration.ZERO else (now() - at).milliseconds }
}
