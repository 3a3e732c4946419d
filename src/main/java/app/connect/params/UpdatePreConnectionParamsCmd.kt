package app.connect.params

import app.events5.BindingResult
import app.events5.MessageHandler
import app.velvevio.fromSuspendBlock as unitFlow
import time.CurrentTimeFactory
import app.vpn.connection.ConnectState
import app.vpn.connection.ConnectingProgress
import app.vpn.connection.PreConnectionParams
import app.vpn.connection.selectedServerIndex
import app.connect3.ConnectProtocol
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

data class UpdatePreConnectionParamsCmd(
    private val state: ConnectState,
    private val connectProtocol: ConnectProtocol
) : MessageHandler<BindingResult, Any> {

    /**
     * Any BindingResult other than a ConnectCommand makes this cast throw ClassCastException.
     */
    override fun handle(x: BindingResult): Flow<Unit> = (x as ConnectCommand).updateFlow()

    fun ConnectCommand.updateFlow(): Flow<Unit> = unitFlow {
        // Only a connecting state carries a server to record. In any other state the flow
        // completes without writing to the profile store.
        if (state is ConnectingProgress) {
            profileStore.process(
                state.updateParams(
                    connectionLogger.params.first(),
                    connectProtocol,
                    featureFlags.currentTimeFactory
                )
            )
        }
    }

    /**
     * Builds on the last logged params and overwrites the server and protocol fields. It stamps
     * the attempt time and clears reason, selection and the network fields so nothing from an
     * earlier attempt carries over.
     */
    private fun ConnectingProgress.updateParams(
        params: PreConnectionParams, connectProtocol: ConnectProtocol, now: CurrentTimeFactory
    ) = params.copy(
        alias = data.server.aliasName,
        port = data.server.load,
        country = data.server.country,
        countryName = data.server.countryName,
        host = data.server.host,
        pingTime = data.server.pingTime,
        distanceKm = data.server.distanceKm,
        isPremium = data.server.isPremium,
        isAutoSelectedServer = data.server.isAutoSelected,
        serverIndex = selectedServerIndex(),
        connectProtocol = connectProtocol,
        attemptedAt = now.invoke(),
        reason = null,
        selection = null,
        networkTypePreConnection = null,
        networkTypePostConnection = null,
        networkTypeOnDisable = null,
        networkChangedDuringConnection = false,
    )
}
