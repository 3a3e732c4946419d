/*
 * Produces the disabled-state notification content as a flow driven by remote notification config,
 * network state, an overlay flag and the VPN state. observeVpnState looks up the config flow for
 * the NotificationConfig key. For each config it builds a combined flow of network state and
 * settings state. Each combined value picks an action and one of two NotificationData variants.
 * Both variants share the disabled type, icon, click target and non-ongoing flag, and differ only
 * in text.
 */
package app.notification

import app.velvevio.combine2
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.distinctUntilChanged
import app.adconfig.AdConfig2
import app.callbacks.StateSource
import app.connection6.ConsentFlow
import app.locale2.FallbackDrawableId
import app.network.NetworkState
import app.network.status.NetworkStatus
import app.network.status.NotificationAction
import app.network.status.NotificationData
import app.notification4.NotificationConfig
import app.notification4.NotificationConfigData
import app.remoteconfig2.EffectMapper
import app.res.values.NotificationMessages
import app.textdata.Handler2
import app.textdata.toText
import zendera.ZendeRaLocalState

class NotificationBuilder(
    private val channelId: Int,
    private val settings: StateSource,
    private val clock: AdConfig2,
    private val preferences: EffectMapper,
    private val vpnState: ConsentFlow,
    private val connectionSource: Handler2,
) : Handler2 by connectionSource {

    /**
     * Uses the not-secure title and subtitle as they are, with no formatting.
     */
    private suspend fun createTitled(
        action: NotificationAction,
        config: NotificationConfigData,
    ): NotificationData {
        return NotificationData(
            type = NetworkStatus.ConnectionState.Disabled.INSTANCE,
            title = toText(config.titleNotSecure),
            subtitle = toText(config.subtitleNotSecure),
            color = channelId,
            openUri = "vpnsuper:///notification/click_notification_disabled",
            iconResId = FallbackDrawableId.defaultSmallIcon,
            isOngoing = false,
            notificationAction = action,
        )
    }

    /**
     * The disabled title is a format pattern filled with the text from disabledTitleArgument().
     */
    private suspend fun createFormatted(
        action: NotificationAction,
        config: NotificationConfigData,
    ): NotificationData {
        return NotificationData(
            type = NetworkStatus.ConnectionState.Disabled.INSTANCE,
            title = toText(config.titleDisabled).format(
                toText(disabledTitleArgument()),
            ),
            subtitle = toText(config.subtitleDisabled),
            color = channelId,
            openUri = "vpnsuper:///notification/click_notification_disabled",
            iconResId = FallbackDrawableId.defaultSmallIcon,
            isOngoing = false,
            notificationAction = action,
        )
    }

    private fun createFlow(
        config: NotificationConfigData,
    ): Flow {
        return combine2(
            clock().distinctUntilChanged(),
            settings.state,
            transform = { networkState: NetworkState, overlayPending: Boolean ->

                val action = if (overlayPending) {
                    NotificationAction.Message(
                        messageRes = NotificationMessages.overlayPendingMessage,
                    )
                } else {
                    NotificationAction.None
                }

                // A secure network or enabled unsecure Wi-Fi protection gets the formatted variant
                if (networkState.isSecure) {
                    createFormatted(action, config)
                } else {
                    // The VPN state is sampled once per insecure emission and is not a combined
                    // input, so a VPN change on its own triggers no new value. For example, an
                    // insecure network with VPN disabled and an overlay pending gives the titled
                    // variant with the message action.
                    val localState: ZendeRaLocalState = vpnState().first()
                    if (localState.isEnabled) {
                        createFormatted(action, config)
                    } else {
                        createTitled(action, config)
                    }
                }
            },
        )
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    fun observeVpnState(): Flow {
        val sourceFlow = preferences.map(
            key = NotificationConfig,
        )

        // When a new config arrives, flatMapLatest cancels the flow built for the previous config
        // and switches to one built from the new config.
        return sourceFlow.flatMapLatest { configData: NotificationConfigData ->
            createFlow(configData)
        }
    }
}
