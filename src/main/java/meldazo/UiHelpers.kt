/*
 * Small helpers shared by the binding code: choosing the banner, reading colours, mapping the
 * screen marker to a connection state or title, guarding blank text, and setting a start drawable.
 * Each is a pure extension with no state of its own.
 */
package meldazo

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.cache.mapping.MeldaZoViewState
import app.core.singleton.MarkerInterface
import app.core.singleton.ConnectionStartedReportScreen as ConnectedReportScreen
import app.res.ids.StringIds

/**
 * Subscription wins when both flags are set; with neither set, the share banner is still returned.
 */
internal fun MeldaZoViewState.bannerFor(): BannerType =
    if (showBannerSubscription) BannerType.SubscriptionBanner else BannerType.ShareWithFriendsBanner

internal fun Context.getColorCompat(res: Int) = ContextCompat.getColor(this, res)

internal fun MarkerInterface.toConnectionState(): ConnectionState = when (this) {
    ConnectedReportScreen -> ConnectionState.Connected
    else -> ConnectionState.Disconnected
}

/**
 * Null, "" and "   " all give "N/A"; other text is returned untrimmed, so " a " stays " a ".
 */
internal fun String?.orNotAvailable(): String =
    if (isNullOrEmpty() || trim().isEmpty()) "N/A" else this

/**
 * As in toConnectionState, only the connected report screen counts as connected.
 */
internal fun MarkerInterface.connectionTitleRes(): Int = when (this) {
    ConnectedReportScreen -> StringIds.connectedTitle
    else -> StringIds.disconnectedTitle
}

internal fun AppCompatTextView.setStartDrawable(res: Int) {
    // Uses relative start, so in right-to-left layouts the icon sits on the right; the zeros leave
    // the other three sides with no drawable.
    setCompoundDrawablesRelativeWithIntrinsicBounds(res, 0, 0, 0)
}
