/*
 * Builds the stream of notification content for the connection by choosing a source from a pair of
 * network state and connection state, and logs an analytics event for each connection-state
 * notification it emits. The notification getter combines the two inputs into pairs and drops
 * repeated pairs. Through transformLatest, it cancels the current source whenever the pair
 * changes. resolveRequest shows the default notifications when the network is down and the
 * connection is not disabled; otherwise routeRequest picks a source by connection state. Output is
 * deduplicated again before logging, so a repeated notification is logged once.
 */
package app.notification

import app.velvevio.combine
import analytics3.EventBuilder
import app.ads.AdConfig2
import app.callbacks.StateProvider
import logging.ConnectionSource
import app.network.NetworkState
import app.network.status.NetworkStatus
import app.network.status.NotificationData
import app.notification3.ConnectionNotificationKeys
import app.vpn.connection.ConnectionState2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest

class NotificationFlowProvider(
    private val stateProvider: StateProvider,
    private val fallbackFlow: NotificationBuilder,
    private val repository: StatusNotifier,
    private val dataSource: SpeedNotifier,
    private val flowFactory: AdConfig2,
    private val defaultSource: ConnectionNotifier,
    private val eventSender: ConnectionSource
) : NotificationProvider {

    // Emits the first status notification before the speed updates
    private fun observeConnected(v: ConnectionState2.Connected): Flow<NotificationData> =
        dataSource.observeSpeed(v).onStart {
            // Only the first status value is taken, and first() stops collecting the status flow
            // after that, so only speed updates follow.
            val statusFlow = repository.observeStatus(v)
            emit(statusFlow.first())
        }

    private fun routeRequest(state: ConnectionState2): Flow<NotificationData> =
        when (state) {
            is ConnectionState2.Connected -> observeConnected(state)
            is ConnectionState2.Disabled -> fallbackFlow.observeVpnState()
            // Connecting, Disconnecting and Loading all show the plain status notification for
            // that state.
            ConnectionState2.Connecting -> repository.observeStatus(state)
            ConnectionState2.Disconnecting -> repository.observeStatus(state)
            ConnectionState2.Loading -> repository.observeStatus(state)
        }

    private fun getDefaultFlow(): Flow<NotificationData> =
        defaultSource.observeNotifications()

    /**
     * Example: network not connected and state Connecting gives true, so the default flow is used;
     * with state Disabled it gives false even when offline, so the disabled flow still applies.
     */
    private fun shouldBypass(pair: Pair<NetworkState, ConnectionState2>): Boolean =
        pair.second !is ConnectionState2.Disabled && !pair.first.isConnected

    /**
     * Only data whose type is a NetworkStatus.ConnectionState produces an event; any other type
     * sends nothing.
     */
    private suspend fun logVpnStateNotificationTriggeredEvent(data: NotificationData) {
        (data.type as? NetworkStatus.ConnectionState)
            ?.let(ConnectionNotificationKeys::notificationKeyFor)
            ?.let { eventSender.send(EventBuilder.createEvent(it)) }
    }

    private fun resolveRequest(pair: Pair<NetworkState, ConnectionState2>): Flow<NotificationData> =
        when {
            shouldBypass(pair) -> getDefaultFlow()
            else -> routeRequest(pair.second)
        }

    /**
     * Because this is a getter, each read builds a fresh flow chain with its own upstream
     * collection.
     */
    override val notification: Flow<NotificationData>
        get() = combine(
            flowFactory(),
            stateProvider.state,
            ::Pair
        )
            .distinctUntilChanged()
            .transformLatest { pair -> emitAll(resolveRequest(pair)) }
            .distinctUntilChanged()
            .onEach { logVpnStateNotificationTriggeredEvent(it) }
}
