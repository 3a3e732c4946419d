/*
 * Turns a VPN connection state and an internet flag into a widget connection state, then turns
 * that into a widget UI state. Callers run toConnectionStatus first and pass its result to
 * toUiStatus.
 */
@file:JvmName("ConnectionStatusKt")

package app.connection2

import widgetstate.WidgetConnectionState
import app.vpn.connection.ConnectionState2
import app.vpn.connection.ConnectionState2.Disabled
import widget.WidgetState.WidgetConnected
import widget.WidgetState.WidgetConnecting
import widget.WidgetState.WidgetDisconnected
import widget.WidgetState.WidgetError
import widget.WidgetState.WidgetNetworkUnavailable

/**
 * A missing internet connection takes priority over every connection state, so even Connected
 * gives NO_INTERNET when hasInternet is false. Any ConnectionState2 subtype not listed here falls
 * to the final else and gives DISCONNECTED.
 */
fun ConnectionState2.toConnectionStatus(hasInternet: Boolean): WidgetConnectionState = if (!hasInternet) {
    WidgetConnectionState.NO_INTERNET
} else when (this) {
    is ConnectionState2.Connected -> WidgetConnectionState.CONNECTED
    is ConnectionState2.Connecting,
    is ConnectionState2.Loading-> WidgetConnectionState.CONNECTING
    is ConnectionState2.Disabled -> when (reason) {
        is Disabled.DisabledReason.Unreachable -> WidgetConnectionState.ERROR
        // Of the Disabled reasons listed here, only Other and VpnRevoked give DISCONNECTED.
        // Unreachable and all the failure reasons give ERROR.
        Disabled.DisabledReason.Other,
        Disabled.DisabledReason.VpnRevoked -> WidgetConnectionState.DISCONNECTED
        is Disabled.DisabledReason.Auth,
        Disabled.DisabledReason.Failure,
        is Disabled.DisabledReason.Unknown,
        Disabled.DisabledReason.Timeout,
        Disabled.DisabledReason.TunnelCreationFailed -> WidgetConnectionState.ERROR
    }
    else -> WidgetConnectionState.DISCONNECTED
}

/**
 * This when is an expression with no else, so it must cover each WidgetConnectionState value, with
 * one widget state for each.
 */
fun WidgetConnectionState.toUiStatus() = when (this) {
    WidgetConnectionState.DISCONNECTED -> WidgetDisconnected
    WidgetConnectionState.CONNECTING -> WidgetConnecting
    WidgetConnectionState.CONNECTED -> WidgetConnected
    WidgetConnectionState.NO_INTERNET -> WidgetNetworkUnavailable
    WidgetConnectionState.ERROR -> WidgetError
}
