package app.screen3

import app.ads.DefaultHandler
import app.events5.MessageFunction
import app.events5.OneTimeEvent
import app.events5.Update
import app.launch2.AppData
import app.launch2.InitStatus
import app.launch2.LoadPhase
import app.launch2.SplashViewState
import app.launch2.updateEvents
import app.launch2.updateLoadState
import app.launch2.withEvent
import app.router.BannerContentWrapper as NavigateReplacing

internal data class OnInitializationChecksRequiredMsg(
    val appData: AppData,
    val isAgreedToPrivacyPolicy: Boolean,
    val isAgreedToPrivacyNotice: Boolean,
    val isVipUser: Boolean,
    val shouldShowUpdate: Boolean,
) : MessageFunction<SplashViewState> {
    override fun invoke(m: SplashViewState): Update {
        // isAgreedToPrivacyNotice from the message is not written here; the state keeps whatever
        // value it already had.
        val updateWithState =
            m.copy(
                appData = this.appData,
                isAgreedToPrivacyPolicy = this.isAgreedToPrivacyPolicy,
                isVipUser = this.isVipUser,
                shouldShowUpdate = this.shouldShowUpdate,
            )

        // Flags are copied before routing, so routeInitChecks sees the new privacy and VIP values,
        // and operation is LOADING before any branch runs.
        return LoadingStateUtil.updateAndEmitLoaded(updateWithState) { state ->
                state.updateLoadState { it.copy(operation = LoadPhase.LOADING) }.routeInitChecks()
            }
    }

    // --- Initialization logic ---
    private fun SplashViewState.routeInitChecks(): SplashViewState =
        when {
            // User hasn't agreed yet -> skip any initialization checks for now
            !this.isAgreedToPrivacyPolicy -> {
                skipInitChecks()
            }
            else -> finishInitChecks()
        }

    private fun SplashViewState.finishInitChecks(): SplashViewState {
        val afterAds =
            if (this.isVipUser) {
                // Skip ad initialization for VIP users
                this.updateLoadState { it.copy(adState = InitStatus.SKIPPED) }
            } else {
                // Non-VIP users get the ad handler screen in place of the current one; adState is
                // left for the ad flow to set.
                this.withEvent(NavigateReplacing(DefaultHandler.INSTANCE))
            }
        // Both the VIP and the non-VIP path request the same 2000 ms loading animation.
        return afterAds.updateEvents { it.copy(showLoadingAnimation = OneTimeEvent(2000L)) }
    }

    private fun SplashViewState.skipInitChecks(): SplashViewState =
        this.updateLoadState {
            it.copy(
                adState = InitStatus.SKIPPED,
                /**
                 * If we skip all other logic, that means that the isAnimationEnded will not be triggered
                 * so we can trigger it here once the Remote Config is loaded
                 */
                isAnimationEnded = this.loadState.isRemoteConfigLoaded,
            )
        }.updateEvents {
            // The animation is requested only while remote config is pending; once loaded,
            // isAnimationEnded is already true above.
            if (!this.loadState.isRemoteConfigLoaded) {
                it.copy(showLoadingAnimation = OneTimeEvent(2000L))
            } else {
                it
            }
        }
}
