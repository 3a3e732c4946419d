/*
 * Immutable banner state; every field has a default, so NativeBannerViewState() gives the starting
 * state.
 */
package ui.banner

import app.ads.BannerAdScreen

data class NativeBannerViewState(
    val screen: BannerAdScreen.BannerAdWithType? = null,
    val isAdMobInitialized: Boolean = false,
    val events: Events = Events(),
)
