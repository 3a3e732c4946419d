/*
 * Turns each notification config into an ongoing "network unavailable" notification. The configs
 * from connectionSource are mapped through NotificationConfig. transformLatest then hands each one
 * to notificationFlow, which emits a single NotificationData built from that config's texts. If a
 * new config arrives, the flow still running for the previous one is cancelled. No state is kept
 * between configs.
 */
package app.notification

import androidx.annotation.ColorRes
import app.locale2.FallbackDrawableId
import app.network.status.NetworkStatus.NetworkUnavailable
import app.network.status.NotificationAction.None
import app.network.status.NotificationData
import app.notification4.NotificationConfig
import app.notification4.NotificationConfigData
import app.remoteconfig2.EffectMapper
import app.textdata.Handler2
import app.textdata.toText
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformLatest

/**
 * Generates connection notifications from the latest notification config
 */
class ConnectionNotifier(
	@ColorRes
	private val notificationId: Int,
	private val connectionSource: EffectMapper,
	private val upstream: Handler2
) : Handler2 by upstream {
	/**
	 * Because transformLatest is used, a build still in progress for an older config never emits
	 * once a newer config has arrived.
	 */
	fun observeNotifications(): Flow<NotificationData> = connectionSource
		.map(NotificationConfig)
		.transformLatest { config -> emitAll(notificationFlow(config)) }

	private fun notificationFlow(config: NotificationConfigData): Flow<NotificationData> = flow {
		emit(buildNotification(config))
	}

	/**
	 * notificationId is passed as the notification's color, and no action button is attached.
	 */
	private suspend fun buildNotification(config: NotificationConfigData) = NotificationData(
		type = NetworkUnavailable,
		title = toText(config.titleNetworkUnavailable),
		subtitle = toText(config.subtitleNetworkUnavailable),
		color = notificationId,
		openUri = "vpnsuper:///notification/click_notification_connection",
		iconResId = FallbackDrawableId.ic_connection,
		isOngoing = true,
		notificationAction = None
	)
}
