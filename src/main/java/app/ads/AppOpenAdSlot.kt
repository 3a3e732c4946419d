/*
 * Declares the one app-open ad placement, reusing the splash interstitial's placement name.
 */
package app.ads

sealed class AppOpenAdSlot(override val placementName: String, val adUnitId: String) : AdPlacement() {
    data object SplashScreen : AppOpenAdSlot("app_launch_full", "splash_screen_app_open_ad")
}
