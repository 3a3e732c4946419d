package app.messages4

import app.ads.BannerAdScreen
import app.cache.mapping.MeldaZoViewState
import app.check.CheckNeedToShareAppCmd
import app.check.InitiateGooglePlayInAppReviewFlowCmd
import app.check.ShowSubscriptionBannerCmd
import app.events5.Action2
import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.Update
import app.navigation4.NavigationTarget
import app.router.BannerContentWrapper
import navigation.NavigateInNavHostCmd
import app.core.singleton.ConnectionStartedReportScreen
import routes.ConnectionArgs

/*
 * The connection report's messages that its commands send back (app/check); each reduces its
 * MeldaZoViewState.
 */

/** The native ad banner shows (free user, no in-app message on screen) or hides. */
data class BannerVisibilityMsg(private val show: Boolean) : MessageFunction<MeldaZoViewState> {
    override fun invoke(state: MeldaZoViewState): Update = Msgs.stateOnly(state.copy(showBannerAds = show))
}

/** A free user's report asks for its native ad in the banner container; a VIP's asks for none. */
data class AdsNecessityMsg(private val isVipUser: Boolean) : MessageFunction<MeldaZoViewState> {
    override fun invoke(state: MeldaZoViewState): Update =
        if (isVipUser) Msgs.stateOnly(state)
        else Msgs.createWith(
            state,
            NavigateInNavHostCmd(NavigationTarget("banner_container"), BannerContentWrapper(BannerAdScreen.AdOnConnectionReportScreen))
        )
}

data class FreeTrialMsg(private val freeTrial: Int) : MessageFunction<MeldaZoViewState> {
    override fun invoke(state: MeldaZoViewState): Update = Msgs.stateOnly(state.copy(freeTrial = freeTrial))
}

data class MpfToggleMsg(private val enabled: Boolean) : MessageFunction<MeldaZoViewState> {
    override fun invoke(state: MeldaZoViewState): Update = Msgs.stateOnly(state.copy(isMultiplatformEnabled = enabled))
}

/** The banners that take the card when the rate-us banner does not: share for VIPs, the subscription for others. */
internal val cardBannerCmds: List<Action2> = listOf(CheckNeedToShareAppCmd, ShowSubscriptionBannerCmd)

/**
 * The rating gates' answers for this report: [need] shows the rate-us banner in its container (else
 * the card's other banners), [consent] asks for Google Play's in-app review once no ad is on screen.
 */
data class RateUsStateReceivedMsg(private val need: Boolean, private val consent: Boolean) : MessageFunction<MeldaZoViewState> {
    override fun invoke(state: MeldaZoViewState): Update =
        Msgs.create(
            state.copy(showBannerRateUs = need),
            (if (need) listOf(rateUsBannerCmd(state)) else cardBannerCmds) + (if (consent) listOf(InitiateGooglePlayInAppReviewFlowCmd) else emptyList())
        )

    private fun rateUsBannerCmd(state: MeldaZoViewState) = NavigateInNavHostCmd(
        NavigationTarget("rate_us_container"),
        BannerContentWrapper(ConnectionArgs(state.screen == ConnectionStartedReportScreen))
    )
}

data class ShareAppStateReceivedMsg(private val isVipUser: Boolean) : MessageFunction<MeldaZoViewState> {
    override fun invoke(state: MeldaZoViewState): Update = Msgs.stateOnly(state.copy(showBannerShareApp = isVipUser))
}

data class SubscriptionBannerMsg(private val isVipUser: Boolean) : MessageFunction<MeldaZoViewState> {
    override fun invoke(state: MeldaZoViewState): Update = Msgs.stateOnly(state.copy(showBannerSubscription = !isVipUser))
}

/** The in-app review may be asked for now: the screen launches Google Play's review flow. */
sealed interface ReviewTypeMsg : MessageFunction<MeldaZoViewState> {
    data object Default : ReviewTypeMsg {
        override fun invoke(state: MeldaZoViewState): Update =
            Msgs.stateOnly(state.copy(shouldAttemptLaunchingInAppReviewFlow = true))
    }
}
