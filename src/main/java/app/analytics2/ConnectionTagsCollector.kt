/*
 * Sends connection statistics to the support SDK, and writes each value both as a tag and as a
 * trigger under the same key. invoke starts long-running collectors for the connection count and
 * the last connection date, and sends the current connected minutes. onConnectionStateChanged
 * keeps session time in the shared ConnectionTimer, where a null start time means no session is
 * open. It also launches the post-upgrade count and the IP tagging. Each call that launches into
 * scope starts a new coroutine, so calling invoke twice leaves two collectors per flow.
 */
package app.analytics2

import app.callbacks.PauseCallback
import app.callbacks.StartCallback
import app.callbacks.StopCallback
import app.mapping2.LazyProvider
import app.pricing.formatWithDefaults
import app.support.sdk.SupportSdk
import app.vpn.connection.ConnectionState2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

private typealias LastConnectionUtcFlow = PauseCallback
private typealias VpnConnectionCountFlow = StopCallback
private typealias ConnectionCountAfterUpgradeFlow = StartCallback
private typealias UserRealIpFlow = LazyProvider

private const val TAG_USER_IP_AFTER_DISCONNECT = "user_real_ip_after_disconnect"
private const val TAG_CONNECTED_MINUTES = "connected_minutes"

public class ConnectionTagsCollector(
    private val scope: CoroutineScope,
    private val tagTracker: SupportSdk,
    private val lastConnectionDateFlow: LastConnectionUtcFlow,
    private val vpnConnectionCountFlow: VpnConnectionCountFlow,
    private val connectionCountAfterUpgradeFlow: ConnectionCountAfterUpgradeFlow,
    private val userIpFlow: UserRealIpFlow,
): ActivityProvider {

    /**
     * Wraps the IP flow so that an empty string is sent as "UNKNOWN" and the tag never gets a
     * blank value.
     */
    private class UserIpFlow(
        private val baseFlow: Flow<String>,
    ): Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            baseFlow.collect(IpOrUnknownCollector(collector))
        }

        private class IpOrUnknownCollector(
            private val delegate: FlowCollector<String>,
        ): FlowCollector<String> {
            override suspend fun emit(value: String) {
                val next = value.ifEmpty { "UNKNOWN" }
                delegate.emit(next)
            }
        }
    }

    override operator fun invoke() {
        tagVpnConnectionCount()
        tagLastConnectionDate()
        tagConnectedMinutes()
    }

    override fun onConnectionStateChanged(state: ConnectionState2) {
        // Start and total times are kept in whole seconds, and tagConnectedMinutes divides them by
        // 60.
        val nowSeconds = System.currentTimeMillis() / 1_000L
        when (state) {
            is ConnectionState2.Connected -> {
                // Only the first Connected event of a session sets the start, so repeated
                // Connected events do not reset the timer.
                if (ConnectionTimer.startTime() == null) {
                    ConnectionTimer.setStartTime(nowSeconds)
                }
                // Runs on every Connected event, including repeats within one session.
                trackConnectionCountAfterUpgrade()
            }
            is ConnectionState2.Disabled -> {
                val startedAt = ConnectionTimer.startTime()
                if (startedAt != null) {
                    val delta = nowSeconds - startedAt
                    // A zero or negative delta, such as from a clock moved backwards, adds nothing
                    // but still closes the session. For example, start 1000 and now 1150 add 150
                    // seconds.
                    if (delta > 0) {
                        ConnectionTimer.setTotalTime(
                            ConnectionTimer.totalTime() + delta,
                        )
                    }
                    ConnectionTimer.setStartTime(null)
                    tagConnectedMinutes()
                }
                // Runs on every Disabled event, even when no session was open.
                tagUserIpAfterDisconnect()
            }
            else -> Unit
        }
    }

    public fun trackConnectionCountAfterUpgrade() {
        scope.launch {
            val before = vpnConnectionCountFlow().firstOrNull() ?: 0
            val after = connectionCountAfterUpgradeFlow().firstOrNull() ?: 0
            // A missing value counts as 0, and the result never drops below 0. For example, 12 and
            // 5 give 7, while 3 and 5 give 0.
            val delta = (before - after).coerceAtLeast(0)
            tagConnectionCountAfterPremiumUpgrade(delta)
        }
    }

    public fun tagConnectedMinutes() {
        // Integer division truncates, so 179 seconds becomes "2".
        val minutes = (ConnectionTimer.totalTime() / 60L).toString()
        tagTracker.addTag(TAG_CONNECTED_MINUTES, minutes)
        tagTracker.addTrigger(TAG_CONNECTED_MINUTES, minutes)
    }

    public fun tagLastConnectionDate() {
        val datesFlow =
            lastConnectionDateFlow()
                .filterNotNull()
        scope.launch {
            // Keeps collecting and re-tags on every non-null date the flow emits.
            datesFlow.collect { instant ->
                val formatted =
                    instant
                        .formatWithDefaults("yyyy-MM-dd")
                tagTracker.addTag(
                    "last_connection_date",
                    formatted,
                )
                tagTracker.addTrigger(
                    "last_connection_date",
                    formatted,
                )
            }
        }
    }

    public fun tagUserIpAfterDisconnect() {
        // Each disconnect launches another collector over a fresh upstream flow.
        val ipFlow = UserIpFlow(userIpFlow())
        scope.launch {
            ipFlow
                .collect { ip ->
                    tagTracker.addTag(TAG_USER_IP_AFTER_DISCONNECT, ip)
                    tagTracker.addTrigger(TAG_USER_IP_AFTER_DISCONNECT, ip)
                }
        }
    }

    public fun tagVpnConnectionCount() {
        val countFlow = vpnConnectionCountFlow()
        scope.launch {
            // Each emitted count overwrites the previous tag and trigger value.
            countFlow.collect {
                tagTracker.addTag(
                    "vpn_connection_count",
                    "$it",
                )
                tagTracker.addTrigger(
                    "vpn_connection_count",
                    "$it",
                )
            }
        }
    }

    public fun tagConnectionCountAfterPremiumUpgrade(delta: Int) {
        tagTracker.addTag("vpn_connection_count_after_premium_upgrade", "$delta")
        tagTracker.addTrigger("vpn_connection_count_after_premium_upgrade", "$delta")
    }
}
