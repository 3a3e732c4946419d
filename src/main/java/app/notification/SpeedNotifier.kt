/*
 * Builds the ongoing traffic notification shown while connected. observeSpeed pairs each speed
 * reading from the monitor with the settings state. From that it builds a speed line and looks up
 * the server's flag resource. buildSpeedNotification then adds a title with the server name and,
 * when the time source reports a non-zero duration, the elapsed time. The settings value only
 * decides whether a speed action icon is attached.
 */
package app.notification

import androidx.annotation.ColorRes
import app.callbacks.StateSource
import app.callbacks.TimeProvider
import app.velvevio.combine2
import app.locale2.FallbackDrawableId
import app.network.status.NetworkStatus.Traffic
import app.network.status.NotificationAction.Icon
import app.network.status.NotificationAction.None
import app.network.status.NotificationData
import app.res.values.ActionIcons
import app.textdata.Handler2
import app.textdata.toText
import app.time3.ElapsedTimeFormatter
import network.traffic.NetworkSpeedMonitor
import app.vpn.connection.ConnectionState2.Connected
import kotlinx.coroutines.flow.Flow
import kotlin.time.Duration

/**
 * Builds notifications showing the current connection speed and the elapsed connection time
 */
class SpeedNotifier(
	private val transformer: (Any) -> Number,
	private val settings: StateSource,
	private val timeSource: TimeProvider,
	private val traffic: NetworkSpeedMonitor,
	@ColorRes private val notificationId: Int,
	private val upstream: Handler2
) : Handler2 by upstream {

	fun observeSpeed(state: Connected): Flow<NotificationData> {
		// The four speed values are destructured by position as download, upload, download average
		// and upload average. The time and the flag are read again on every combined emission.
		return traffic.speedFlow().combine2(settings.state) { (download, upload, dAvg, uAvg), showSpeed ->
			// upload values are shown first, download values second
			val txtSpeed = String.format("\u2191%2\$s/s %4\$s - \u2193%1\$s/s %3\$s", download, upload, dAvg, uAvg)
			// The transformer maps the server's country code to a number, which is used as the
			// notification's large image resource id.
			val flagResId = transformer(state.vpnServer.countryCode).toInt()
			buildSpeedNotification(state.vpnServer.name, timeSource.timeMillis, txtSpeed, flagResId, showSpeed)
		}
	}

	/**
	 * connectionDuration comes from timeSource.timeMillis and is a Duration, not raw milliseconds.
	 */
	private suspend fun buildSpeedNotification(
		name: String,
		connectionDuration: Duration,
		speedInfo: String,
		largeImageResId: Int,
		showSpeed: Boolean
	): NotificationData {
		val base = String.format(toText(connection_to), name)
		// A zero duration leaves the title as the formatted base text. Any other value is
		// formatted by ElapsedTimeFormatter and appended after a space.
		val title = if (connectionDuration != Duration.ZERO)
			"$base ${ElapsedTimeFormatter.instance.format(connectionDuration)}"
		else base
		// When showSpeed is false, no action is attached. Speed text still appears in the subtitle
		// either way.
		val notificationAction = if (showSpeed)
			Icon(ActionIcons.ic_speed) else None

		return NotificationData(
			type = Traffic,
			title = title,
			subtitle = speedInfo,
			color = notificationId,
			openUri = "vpnsuper:///notification/click_notification_connection",
			iconResId = FallbackDrawableId.ic_connection,
			isOngoing = true,
			largeImageResId = largeImageResId,
			notificationAction = notificationAction,
			showWhen = false
		)
	}
}
