/*
 * Binds a MeldaZoViewState onto one ScreenBinding: the promo banner card, the connection header
 * with its running duration, and a details panel that shows either server info or IP info. Each
 * function writes only its own views, so they can run in any order. The banner and connection
 * visuals come from the BannerType and ConnectionState resource ids, chosen from the state by
 * bannerFor and toConnectionState.
 */
package meldazo

import android.view.View
import app.core.singleton.ConnectionStartedReportScreen as ConnectedReportScreen
import app.cache.mapping.MeldaZoViewState
import app.databinding3.ScreenBinding
import app.res.ids.DrawableIds
import app.res.ids.StringIds
import app.vpn.connection.ConnectionState2
import java.util.Locale

// True when the connection was disabled because the VPN permission was revoked.
internal fun ConnectionState2.isLoaded(): Boolean =
    this is ConnectionState2.Disabled && reason == ConnectionState2.Disabled.DisabledReason.VpnRevoked

/**
 * The receiver picks the texts and icon, while the state's two banner flags only decide whether
 * the card is shown at all.
 */
internal fun BannerType.bindBanner(
    binding: ScreenBinding,
    state: MeldaZoViewState,
    onClick: (BannerType) -> Unit
) {
    val b = binding.includeCard
    // The card stays visible if either flag is set, whichever banner type the receiver is.
    b.root.visibility = if (state.showBannerShareApp || state.showBannerSubscription) View.VISIBLE else View.GONE
    val banner = this
    b.priceView.setText(banner.titleRes)
    b.subtitleView.setText(banner.descriptionRes)
    b.titleView.setText(banner.buttonLabelRes)
    // Each call replaces the previous listener, and the listener hands back the banner bound here
    // so the caller knows which one was tapped.
    b.titleView.setOnClickListener { onClick(banner) }
    b.imageView.setImageResource(banner.iconRes)
}

internal fun MeldaZoViewState.bindConnectionState(
    binding: ScreenBinding
) {
    val state = this
    // Only the connected report screen maps to Connected; any other screen renders as
    // Disconnected.
    val connectionState = screen.toConnectionState()
    val ctx = binding.root.context
    binding.headerText.apply {
        text = ctx.getString(connectionState.labelRes)
        setTextColor(ctx.getColorCompat(connectionState.textColorRes))
        setStartDrawable(connectionState.iconRes)
    }
    binding.bodyText.apply {
        // The duration text is coloured with the state's icon tint, not its text colour.
        setTextColor(ctx.getColorCompat(connectionState.iconTintRes))
        val template = ctx.getString(StringIds.durationFormat)
        // Locale.ENGLISH keeps the digits in Latin form whatever the device locale is; hours,
        // minutes and seconds go into the template in that order.
        text = String.format(
            Locale.ENGLISH,
            template,
            state.connectionDuration.hours,
            state.connectionDuration.minutes,
            state.connectionDuration.seconds
        )
    }
}

internal fun ConnectionState.bindAccountInfo(
    state: MeldaZoViewState,
    binding: ScreenBinding
) {
    val ctx = binding.root.context
    val details = binding.includeDetails
    // The connected screen shows the server details instead of the IP info.
    if (state.screen is ConnectedReportScreen) {
        // These two views are hidden here, and the IP branch below never sets them back to
        // visible.
        details.labelView.visibility = View.GONE
        details.valueTwoView.visibility = View.GONE
        details.iconView.setImageResource(DrawableIds.flagPlaceholder)
        details.valueFourView.text = ctx.getString(StringIds.serverLabel)
        // A null, empty or blank host shows as "N/A", while the country and alias names are used
        // as given.
        details.valueSixView.text = state.server.host.orNotAvailable()
        details.valueFiveView.text = state.server.countryName
        details.valueOneView.text = state.server.aliasName
    } else {
        details.labelView.text = state.meldaZoIpInfo.countryCode
        details.iconView.setImageResource(DrawableIds.flagPlaceholder)
        details.valueFourView.text = ctx.getString(StringIds.ipInfoLabel)
        details.valueSixView.text = state.meldaZoIpInfo.ip
        details.valueFiveView.text = state.meldaZoIpInfo.location
        details.valueOneView.text = state.meldaZoIpInfo.ip
    }
}
