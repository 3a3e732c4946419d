package app.network.monitor

import app.network.NetworkState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import logging.LogLevel
import logging.LogMessage
import logging.LogTagFactory
import logging.Logger
import logging.logTag

/**
 * Logs every network state emitted by this flow.
 *
 * Connected states are logged at DEBUG level, disconnected states at ERROR level.
 */
fun Flow<NetworkState>.logNetworkState(): Flow<NetworkState> = onEach { state ->
    val level = if (state.isConnected) LogLevel.DEBUG else LogLevel.ERROR
    // When the level is disabled, the message is never built. onEach still passes every state
    // downstream unchanged.
    Logger.get().takeIf { it.isEnabled(level) }?.log(
        level,
        LogTagFactory.Default(logTag(this@logNetworkState)),
        LogMessage.LogEventMessage(
            "Network state updated: ${NetworkState.describe(state)}"
        )
    )
}
