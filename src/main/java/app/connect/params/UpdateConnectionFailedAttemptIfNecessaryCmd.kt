/*
 * Records a failed connection attempt for selected disable reasons. On collection it takes the
 * first pre-connection parameters from the logger context and stamps them with the current time
 * and the reason code. It then hands them to the profile store, and as connection info to the
 * server list.
 */
package app.connect.params

import app.events5.BindingResult
import app.events5.MessageHandler
import app.vpn.connection.ConnectionState2 as ConnectionState
import app.vpn.connection.toConnectionInfo
import app.vpn.connection.PreConnectionParams
import app.velvevio.fromSuspendBlock
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

data class UpdateConnectionFailedAttemptIfNecessaryCmd(
    private val reason: ConnectionState.Disabled.DisabledReason
) : MessageHandler<BindingResult, Any> {
    override fun handle(message: BindingResult): Any =
        execute(message as ConnectionCommandScope)

    /**
     * first() suspends until the context flow emits, then stops collecting; an empty flow makes it
     * throw NoSuchElementException.
     */
    @Suppress("UNCHECKED_CAST")
    fun execute(scope: ConnectionCommandScope): Flow<Unit> = fromSuspendBlock {
        // VpnRevoked and Other end the flow here without reading the context.
        if (!shouldReport(reason)) return@fromSuspendBlock

        (scope.logger.context as Flow<PreConnectionParams>)
            .first()
            .copy(
                attemptedAt = scope.featureFlags.currentTimeFactory.invoke(),
                reason = reason.code
            ).also { params ->
                scope.profileStore.process(params)
                scope.serverList.process(params.toConnectionInfo())
            }
    }

    // Reasons that are recorded as a failed connection attempt.
    private fun shouldReport(reason: ConnectionState.Disabled.DisabledReason): Boolean = when (reason) {
        // The when has no else branch, so the compiler requires every reason to be listed here.
        ConnectionState.Disabled.DisabledReason.VpnRevoked,
        ConnectionState.Disabled.DisabledReason.Other -> false
        is ConnectionState.Disabled.DisabledReason.Auth,
        ConnectionState.Disabled.DisabledReason.Failure,
        ConnectionState.Disabled.DisabledReason.TunnelCreationFailed,
        is ConnectionState.Disabled.DisabledReason.Unreachable,
        is ConnectionState.Disabled.DisabledReason.Unknown,
        ConnectionState.Disabled.DisabledReason.Timeout -> true
    }
}
