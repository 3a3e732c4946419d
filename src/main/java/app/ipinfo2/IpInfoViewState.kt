/*
 * Immutable screen state bundling an IpInfo, its Events and two ad visibility flags, all
 * defaulted.
 */
package app.ipinfo2

import ip.entities.IpInfo

data class IpInfoViewState(
    val ipInfo: IpInfo = IpInfo.EMPTY,
    val events: Events = Events(),
    val showCloseAd: Boolean = true,
    val showNativeBannerAd: Boolean = true,
)
