/*
 * Carries the ad unit id and rdp status needed to request one banner.
 */
package app.banner

data class BannerLoadParams(
    val adUnitId: String,
    val rdpStatus: Int
)
