/*
 * Hands a navigation to an ad screen to the controller of its kind: each constructor wraps one
 * controller in the private show function, which handle then calls.
 */
package app.callbacks5

import ads.appopen.AppOpenAdController
import ads.appopen.BannerAdController
import ads.appopen.InterstitialAdController
import app.ads.BannerAdScreen
import app.ads.InterstitialAdSlot
import app.router.BannerContent
import app.router.ReplaceHandler
import app.router.WaitRequest
import navigation.host.NavHostSource

object ControllerFlows {
    /**
     * Hands a navigation to an ad screen to the controller that shows its ads.
     */
    class ControllerFlowProvider private constructor(
        private val show: (BannerContent, WaitRequest) -> Unit,
    ) : ReplaceHandler {
        constructor(controller: AppOpenAdController) : this({ screen, host -> controller.handle(screen, host) })

        /**
         * The screen and host are cast on each call, so a screen that is not an
         * InterstitialAdSlot, or a host that is not a NavHostSource, throws ClassCastException.
         */
        internal constructor(controller: InterstitialAdController) :
            this({ screen, host -> controller(screen as InterstitialAdSlot, host as NavHostSource) })

        internal constructor(controller: BannerAdController) :
            this({ screen, host -> controller.handle(screen as BannerAdScreen, host as NavHostSource) })

        override fun handle(screen: BannerContent, directionWaiting: WaitRequest) = show(screen, directionWaiting)
    }
}
