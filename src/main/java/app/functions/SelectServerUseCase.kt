/*
 * Chooses which server a ping update should report and forwards it to a delegate. invoke runs the
 * private selectServer extension on the incoming info, which tests shouldUpdate first, then
 * isOptimalFast, and otherwise falls back to the current server. Each branch builds one message
 * and sends it to Logger.debug under a key made from that message, and also to SafeLogger unless
 * the no-op logger is installed. The chosen server, marked as auto-selected, is packed into a
 * PingUpdateInfo for the delegate.
 */
package app.functions

import app.connect3.Server
import app.logging2.NoOpSafeLogger
import app.logging2.SafeLogger
import feature.ping.CurrentServerUpdateInfo
import feature.ping.PingServerKeys
import feature.ping.PingUpdateInfo
import logging.Logger

class SelectServerUseCase(
    private val delegate: PairFunctionO,
) : PairFunctionM {
    /**
     * Builds the text used both as the debug message and as input to PingServerKeys.key for its
     * tag.
     */
    private fun logSelection(
        server: Server,
        type: String,
    ): String = "App logic picked ${type} = ${server.toSummary()}"

    // Skips the message when only the no-op logger is installed
    private fun logMessage(function: () -> String) {
        SafeLogger.instance.takeUnless { it is NoOpSafeLogger }?.log(TAG, function(), false)
    }

    /**
     * Branch order decides ties: if shouldUpdate and isOptimalFast are both true,
     * currentServerWithPing wins over optimalServer.
     */
    private fun CurrentServerUpdateInfo.selectServer(): Server = when {
        shouldUpdate() -> {
            val message: String = logSelection(currentServerWithPing, "LAST SERVER")
            Logger.debug(
                tag = PingServerKeys.key(message),
                message = { message },
            )
            logMessage { message }
            currentServerWithPing
        }
        isOptimalFast() -> {
            val message: String = logSelection(optimalServer, "FASTEST SERVER")
            Logger.debug(
                tag = PingServerKeys.key(message),
                message = { message },
            )
            logMessage { message }
            optimalServer
        }
        else -> {
            val message: String = logSelection(currentServer, "CURRENT SERVER")
            Logger.debug(
                PingServerKeys.key(message),
                message = { message },
            )
            logMessage { message }
            currentServer
        }
    }

    override suspend fun invoke(info: CurrentServerUpdateInfo) {
        // Whichever branch wins, the chosen server is forwarded with isAutoSelected forced to true,
        // while the server list and update options pass through unchanged.
        delegate.invoke(
            PingUpdateInfo(
                info.serversData,
                info.selectServer()
                    .copy(isAutoSelected = true),
                info.isVipState,
            ),
        )
    }

    companion object {
        private const val TAG = "UpdateCurrentServersUseCase"
    }
}
