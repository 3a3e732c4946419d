/*
 * Before a VPN connection, reports whether the network is connected and whether the home network
 * status snackbar feature is enabled, combined into one
 * OnNetworkConnectedBeforeVpnConnectionResultMsg. Collecting first reads one network state from
 * vpnRepository and then one resolved feature config from networkStatusSource. Each read suspends
 * until its source emits. Both values are logged through a helper that skips the no-op logger.
 */
package app.connection.command

import netstate.AdConfig2
import app.featuretoggle.ResolvedFeatureConfig
import app.events5.Action2
import app.events5.StateFactory
import app.feature.snackbar.HomeNetworkStatusSnackbarFeature
import app.checkout.ProductMapper
import app.logging2.NoOpSafeLogger
import app.logging2.SafeLogger
import app.messages.OnNetworkConnectedBeforeVpnConnectionResultMsg
import app.network.NetworkState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

data object CheckNetworkConnectedBeforeVpnConnectionCmd : Command {
    class CheckNetworkConnectedBeforeVpnConnectionHandler(
        private val vpnRepository: AdConfig2,
        private val networkStatusSource: ProductMapper
    ) : StateFactory<Action2> {

        override fun createState(action: Action2): Flow<VpnMessage> {
            return buildFlow(action as CheckNetworkConnectedBeforeVpnConnectionCmd)
        }

        fun buildFlow(cmd: CheckNetworkConnectedBeforeVpnConnectionCmd): Flow<VpnMessage> {
            return flow {
                // first() suspends until the repository emits, then cancels it. It throws
                // NoSuchElementException if the flow completes without a value.
                val value = vpnRepository().first()
                logDebug { "NETWORK_STATE = ${NetworkState.describe(value)}" }
                val isNetworkConnected = value.isConnected
                val isNetworkSnackbarEnabled = isNetworkStatusSnackbarEnabled()
                emit(OnNetworkConnectedBeforeVpnConnectionResultMsg(isNetworkConnected, isNetworkSnackbarEnabled))
            }
        }

        private suspend fun isNetworkStatusSnackbarEnabled(): Boolean {
            // The mapped value must be a ResolvedFeatureConfig, otherwise the cast throws. Only
            // its first isEnabled value is used.
            val value = networkStatusSource.map(HomeNetworkStatusSnackbarFeature.INSTANCE).map {
                (it as ResolvedFeatureConfig<*>).isEnabled
            }.onEach {
                logDebug { "Is feature_ab_2812_home_network_status_snackbar enabled? = $it" }
            }.first()
            return value
        }

        // Logs through the shared logger unless it is the no-op one; returns the receiver unchanged.
        private fun <T> T.logDebug(message: () -> String): T {
            var logger: SafeLogger? = SafeLogger.getInstance()
            if (logger is NoOpSafeLogger) {
                logger = null
            }
            // The message lambda runs only when a real logger exists, so the description string is
            // not built otherwise.
            logger?.log("CheckNetworkConnectedBeforeVpnConnectionCmd", message(), false)
            return this
        }
    }
}
