/*
 * Emits OnNotificationPermissionResultMsg for permission results that arrive while the store's
 * state is not Connected and that pass checkPermission. That check accepts results ignored through
 * the connect button outright. Any other result needs the connect button as requester and a first
 * value of false from the dialog flow.
 */
package app.connection.command

import app.velvevio.combine
import app.callbacks.StateProvider
import app.dialog.flow.DialogFlowProvider
import app.events5.StateFactory
import app.messages.OnNotificationPermissionResultMsg
import filters.StateProvider as PermissionDataProvider
import app.events5.Msg
import app.permission3.PermissionData
import app.permission3.PermissionRequester
import app.permission6.PermissionResult
import app.vpn.connection.ConnectionState2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

data object PermissionDataCmd : Command {
    class PermissionDataCmdHandler(
        private val store: StateProvider,
        private val permissionFlowProvider: PermissionDataProvider,
        private val ignoredFlowProvider: DialogFlowProvider,
    ) : StateFactory<PermissionDataCmd> {

        override fun createState(
            cmd: PermissionDataCmd,
        ): Flow<Msg> = flow {
            // The flag is true for any state except Connected, and distinctUntilChanged stops
            // equal values from re-running the combine.
            val connectionStatus = (store.state as Flow<*>)
                .map {
                    it !is ConnectionState2.Connected
                }
                .distinctUntilChanged()

            val flow1: Flow<PermissionResult?> =
                combine(
                    connectionStatus,
                    permissionFlowProvider().distinctUntilChanged(),
                ) { notConnected, msg ->
                    val result = msg.result
                    // Because of &&, checkPermission runs only for a non-null result while not
                    // connected, so the dialog flow is read only in that case.
                    if (result != null && notConnected && checkPermission(msg)) {
                        result
                    } else {
                        null
                    }
                }

            // Null marks a rejected pair, and filterNotNull drops it, so only accepted results
            // become messages.
            val flow11: Flow<OnNotificationPermissionResultMsg> = flow1
                .filterNotNull()
                .map {
                    OnNotificationPermissionResultMsg(it)
                }

            emitAll(flow11)
        }

        /**
         * Both conditions must hold: a result of IGNORED with any other ignoredBy value is not
         * treated as ignored here.
         */
        private fun isIgnored(request: PermissionData): Boolean =
            request.ignoredBy == PermissionRequester.ConnectButton &&
                request.result == PermissionResult.IGNORED

        private suspend fun checkPermission(request: PermissionData): Boolean {
            val r1 = if (!isIgnored(request)) {
                requestPermission(request)
            } else {
                true
            }
            return r1
        }

        /**
         * Rejects any requester other than ConnectButton before reading the dialog flow. Otherwise
         * first() suspends until that flow emits, and a value of true rejects the result.
         */
        private suspend fun requestPermission(request: PermissionData): Boolean {
            if (request.requester != PermissionRequester.ConnectButton) {
                return false
            }

            val isIgnored = ignoredFlowProvider().first()
            return !isIgnored
        }
    }

    override fun toString(): String = "MonitorPermissionDataCmd"
}
