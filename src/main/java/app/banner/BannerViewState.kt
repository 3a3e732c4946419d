/*
 * Immutable banner screen state; the defaults give an empty screen with no ad units and consumed
 * events.
 */
package app.banner

import app.advertising.AdPlaceId

data class BannerViewState(
    val screen: AdPlaceId = AdPlaceId(""),
    val isAdMobInitialized: Boolean = false,
    val adUnitIds: List<String> = emptyList(),
    val events: Events = Events(),
    val rdpStatus: Int = 0,
)
