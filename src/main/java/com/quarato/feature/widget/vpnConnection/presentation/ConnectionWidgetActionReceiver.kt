/*
 * Handles taps on the connection widget's connect button. The intent from createIntent carries the
 * widget's current state, and handleReceive passes it to handleConnectClick. That method reads VPN
 * readiness and VIP status from their flows, then picks one action in a fixed order: open the app,
 * send a VPN action through WidgetActions, or start or stop the VPN through VpnStartHelper. It
 * then records a tier-tagged analytics event. Errors thrown during handling are logged by
 * handleError.
 */
package com.quarato.feature.widget.vpnConnection.presentation

import logging.ConnectionSource
import analytics3.EventBuilder
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.Build
import app.broadcast.AsyncBroadcastReceiver
import app.callbacks.BooleanListener
import app.callbacks.BooleanSuspendListener
import app.callbacks.StateProvider
import app.info2.ServiceStarter
import app.privacy.SimpleCallback
import app.subscription3.DeeplinkSource
import app.vpn3.VpnStartHelper
import app.widget.WidgetActions
import kotlinx.coroutines.flow.first
import logging.LogLevel2
import logging.log
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import usertier.UserTier
import widgetstate.WidgetConnectionState
import widgetstate.WidgetStateHelper

internal class ConnectionWidgetActionReceiver : AsyncBroadcastReceiver(), KoinComponent {
    private val analyticsTracker: ConnectionSource by inject()
    private val widgetUpdater: ServiceStarter by inject()
    private val connectionPreferences: BooleanListener by inject()
    private val connectionController: BooleanSuspendListener by inject()
    private val permissionRequester: StateProvider by inject()
    private val vpnStatusSource: SimpleCallback by inject()
    private val connectionRepository: DeeplinkSource by inject()

    /**
     * Only the connect-button action is handled; other actions and a missing or wrongly typed
     * state extra are ignored.
     */
    override suspend fun handleReceive(context: Context, intent: Intent) {
        if (context == null || intent == null) return
        when (intent.action) {
            ACTION_CONNECT_BUTTON_CLICKED -> {
                // API 33 added the type-checked getSerializableExtra overload; older versions use
                // the safe cast, so a wrong type gives null either way.
                val currentState = if (Build.VERSION.SDK_INT >= 33) {
                    intent.getSerializableExtra(
                        EXTRA_WIDGET_CURRENT_STATE,
                        WidgetConnectionState::class.java,
                    )
                } else {
                    intent.getSerializableExtra(EXTRA_WIDGET_CURRENT_STATE) as? WidgetConnectionState
                }
                if (currentState != null) {
                    handleConnectClick(context, currentState)
                }
            }
        }
    }

    override suspend fun handleError(context: Context, intent: Intent, error: Throwable) {
        log(LogLevel2.ERROR, error) { "Async work failed for action = ${intent?.action}" }
    }

    private suspend fun handleConnectClick(
        context: Context,
        currentWidgetState: WidgetConnectionState,
    ) {
        // Only the first value of each flow is taken, so a tap acts on one snapshot.
        val isVpnReady = vpnStatusSource().first()
        val isVipUser = connectionRepository().first()
        // True for CONNECTING or connected states; it selects a branch below and is passed as the
        // skeleton flag to sendVpnAction.
        val showSkeleton: Boolean = WidgetStateHelper.isConnecting(currentWidgetState) ||
            WidgetStateHelper.isConnectedState(currentWidgetState)
        // Branches are checked in order, so missing permission wins over the NO_INTERNET and tier
        // branches.
        when {
            // 1. If VPN is not ready, open the app
            !isVpnReady -> {
                WidgetActions.openApp(this, context)
                // Returning here skips trackWidgetTap, which every other branch reaches.
                return
            }
            // A non-null intent from VpnService.prepare means VPN permission is not granted yet.
            VpnService.prepare(context) != null ->
                WidgetActions.sendVpnAction(this, context, showSkeleton)
            // 2. If permission is granted, proceed based on VPN state and user tier
            currentWidgetState == WidgetConnectionState.NO_INTERNET -> {
                // For VIP users this result picks starting the VPN or sending the action; for free
                // users it becomes the skeleton flag.
                val isConnected = WidgetActions.awaitConnected(permissionRequester)
                if (isVipUser) {
                    if (isConnected) {
                        VpnStartHelper.startOrStopVpn(widgetUpdater, true)
                    } else {
                        WidgetActions.sendVpnAction(this, context, showSkeleton = false)
                    }
                } else {
                    WidgetActions.sendVpnAction(this, context, showSkeleton = isConnected)
                }
            }
            !isVipUser -> WidgetActions.sendVpnAction(this, context, showSkeleton)
            // 2.1 If VPN is already connected OR currently connecting
            showSkeleton -> {
                connectionPreferences.onChanged(true)
                VpnStartHelper.startOrStopVpn(widgetUpdater, true)
            }
            else -> {
                connectionController.onChangedSuspend(true)
                VpnStartHelper.startOrStopVpn(widgetUpdater, false)
            }
        }

        trackWidgetTap(currentWidgetState, isVipUser)
    }

    private suspend fun trackWidgetTap(
        widgetState: WidgetConnectionState?,
        isVipUser: Boolean,
    ) {
        // Other states, such as NO_INTERNET, map to null and send no event.
        val baseEventName = when (widgetState) {
            WidgetConnectionState.DISCONNECTED -> "widget_user_taps_connect"
            WidgetConnectionState.CONNECTING -> "widget_user_taps_connecting"
            WidgetConnectionState.CONNECTED -> "widget_user_taps_disconnect"
            else -> null
        }
        baseEventName?.let { name ->
            val userTier = if (isVipUser) UserTier.PREMIUM else UserTier.FREE
            // The event name ends with the tier's string form, so a free user tapping while
            // DISCONNECTED gets widget_user_taps_connect_ followed by FREE's string form.
            analyticsTracker.track(
                EventBuilder.createEvent("${name}_$userTier"),
            )
        }
    }
    companion object IntentFactory {
        private const val ACTION_CONNECT_BUTTON_CLICKED =
            "com.quarato.feature.widget.vpnConnection.presentation.WIDGET_CONNECT_BUTTON_CLICKED"
        private const val EXTRA_WIDGET_CURRENT_STATE = "widget_current_state"

        /**
         * The state must be included, since handleReceive drops intents without it.
         */
        internal fun createIntent(
            context: Context,
            widgetState: WidgetConnectionState,
        ): Intent = Intent(context, ConnectionWidgetActionReceiver::class.java).setAction(
            ACTION_CONNECT_BUTTON_CLICKED,
        ).putExtra(
            EXTRA_WIDGET_CURRENT_STATE,
            widgetState,
        )
    }
}
