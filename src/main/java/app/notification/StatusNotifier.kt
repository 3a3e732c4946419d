/*
 * Builds a one-shot notification that reflects the current VPN connection state. observeStatus
 * maps the ConnectionState2 to a NetworkStatus and gets its subtitle text by invoking statusTexts
 * with the same state. It emits exactly one NotificationData and then completes. The title text,
 * colour, icon and click URI are the same for every state; only the type and the subtitle change.
 */
package app.notification

import androidx.annotation.ColorRes
import app.callbacks.ResultCallback
import app.locale2.FallbackDrawableId
import app.network.status.NetworkStatus
import app.network.status.NetworkStatus.ConnectionState
import app.network.status.NotificationAction.None
import app.network.status.NotificationData
import app.textdata.Handler2
import app.textdata.toText
import app.vpn.connection.ConnectionState2
import app.vpn.connection.ConnectionState2.Connected
import app.vpn.connection.ConnectionState2.Connecting
import app.vpn.connection.ConnectionState2.Disabled
import app.vpn.connection.ConnectionState2.Disconnecting
import app.vpn.connection.ConnectionState2.Loading
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Generates notifications which just update labeled subtitle status of connection
 */
class StatusNotifier(
	@ColorRes private val notificationId: Int,
	private val statusTexts: ResultCallback,
	private val upstream: Handler2
) : Handler2 by upstream {

	/**
	 * Each call creates a new cold flow, so the mapping and the statusTexts call run again for
	 * every collector.
	 */
	fun observeStatus(state: ConnectionState2): Flow<NotificationData> = flow {
		emit(buildStatusNotification(mapConnectionState(state), statusTexts(state)))
	}

	private suspend fun buildStatusNotification(
		status: NetworkStatus,
		text: String
	): NotificationData {
		// The mapped status becomes the notification type, so its subtitle and type always come
		// from the same state.
		return NotificationData(
			type = status,
			title = toText(status_title),
			subtitle = text,
			color = notificationId,
			openUri = "vpnsuper:///notification/click_notification_connection",
			iconResId = FallbackDrawableId.ic_connection,
			isOngoing = true,
			notificationAction = None
		)
	}

	/**
	 * This when has no else branch, so it compiles only while every ConnectionState2 case has a
	 * branch. Adding a new state means adding a mapping here.
	 */
	private fun mapConnectionState(state: ConnectionState2): NetworkStatus = when (state) {
		is Connected -> ConnectionState.Connected
		is Disabled -> ConnectionState.Disabled
		// Connected and Disabled are matched with is, while these three cases are compared
		// directly by equality.
		Disconnecting -> ConnectionState.Disconnecting
		Loading -> ConnectionState.Loading
		Connecting -> ConnectionState.Connecting
	}

}
