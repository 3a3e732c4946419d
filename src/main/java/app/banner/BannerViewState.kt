package app.banner

import app.ads.Screen

/**
 * Defaults give no ad units and no pending events.
 */
data class BannerViewState(
    val screen: Screen = Screen(""),
    val isAdMobInitialized: Boolean = false,
    val adUnitIds: List<String> = emptyList(),
    val events: Events = Events(),
    val rdpStatus: Int = 0,
)
