/*
 * Refreshes the pre-connection parameters from the server currently being connected to. handle
 * casts its input to ConnectionCommandScope and returns a unit flow built from updateFlow. When
 * state is ConnectingProgress, the flow takes the first PreConnectionParams emitted by
 * logger.context and copies it with server data, protocol, attempt time and reset network fields.
 * It then hands the result to profileStore.process; in any other state the flow makes no process
 * call.
 */
package app.connect.params

import app.events5.BindingResult
import app.events5.MessageHandler
import app.velvevio.fromSuspendBlock as unitFlow
import time.CurrentTimeFactory
import app.vpn.connection.ConnectState
import app.vpn.connection.ConnectingProgress
import app.vpn.connection.PreConnectionParams
import app.vpn.connection.TransportType
import app.vpn.connection.getServerIndex
import app.connect3.ConnectProtocol
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

data class UpdatePreConnectionParamsCmd(
    private val state: ConnectState,
    private val connectProtocol: ConnectProtocol
) : MessageHandler<BindingResult, Any> {

    /**
     * Any BindingResult other than a ConnectionCommandScope makes this cast throw ClassCastException.
     */
    override fun handle(x: BindingResult): Flow<Unit> = (x as ConnectionCommandScope).updateFlow()

    /**
     * Suppresses the warning for the unchecked generic cast of logger.context below.
     */
    @Suppress("UNCHECKED_CAST")
    fun ConnectionCommandScope.updateFlow(): Flow<Unit> = unitFlow {
        // The smart cast to ConnectingProgress is what lets updateParams, an extension on that
        // type, be called on state.
        if (state is ConnectingProgress) {
            profileStore.process(
                state.updateParams(
                    (logger.context as Flow<PreConnectionParams>).first(),
                    connectProtocol,
                    featureFlags.currentTimeFactory
                )
            )
        }
    }

    /**
     * Keeps the remaining fields of params, takes server details from data.server, stores
     * getServerIndex() as port and now() as attemptedAt, and resets reason, selection and all
     * network tracking to defaults.
     */
    private fun ConnectingProgress.updateParams(
        params: PreConnectionParams, connectProtocol: ConnectProtocol, now: CurrentTimeFactory
    ) = params.copy(
        alias = data.server.aliasName,
        load = data.server.load,
        country = data.server.country,
        countryName = data.server.countryName,
        host = data.server.host,
        pingTime = data.server.pingTime,
        distanceKm = data.server.distanceKm,
        isPremium = data.server.isPremium,
        isAutoSelectedServer = data.server.isAutoSelected,
        port = getServerIndex(),
        connectProtocol = connectProtocol,
        attemptedAt = now.invoke(),
        reason = PreConnectionParams.DEFAULT.reason,
        selection = PreConnectionParams.DEFAULT.selection,
        networkTypePreConnection = TransportType.UNKNOWN,
        networkTypePostConnection = TransportType.UNKNOWN,
        networkTypeOnDisable = TransportType.UNKNOWN,
        networkChangedDuringConnection = false,
    )
}
