package launch

import app.router.BannerContent
import ccpa.CCPAToken

/**
 * Arguments of the splash screen. isLoadOnlyLaunch marks the splash shown again over a running app
 * when it returns to the foreground; token is the CCPA token a deep link may carry (empty if none).
 */
data class LaunchParams(
    val isLoadOnlyLaunch: Boolean = false,
    val token: CCPAToken = CCPAToken.EMPTY,
) : BannerContent {

    /**
     * A load-only launch ends by going back to the screen the splash covers.
     */
    fun isBackFrom(): Boolean = isLoadOnlyLaunch

    /**
     * A load-only launch finds the paywall SDK already started.
     */
    fun skipFentenoInit(): Boolean = isLoadOnlyLaunch
}
