package app.screen3

import app.ads.AppOpenAdSlot.SplashScreen as AppOpenAdSplash
import app.ads.InterstitialAdSlot.SplashScreen as InterstitialSplashScreen
import app.config.entities.MigrationType
import app.events5.MessageFunction
import app.events5.Update
import app.events5.onceOnly
import app.events5.update
import app.events5.withArgument
import app.launch2.LoadPhase
import app.launch2.SplashViewState
import app.launch2.updateEvents
import app.launch2.updateLoadState
import app.launch2.withEvent
import app.logging2.NoLogger
import app.logging2.SafeLogger
import app.navigation2.MainScreen
import app.privacy.PrivacyPolicyScreen
import app.router.BackFrom
import app.router.BannerContentWrapper as NavigateReplacing
import app.router.ActionLogger as NavigateTo
import app.screens.ForceMigrateScreen
import app.screens.ForceUpgradeScreen

internal data object OnEverythingIsLoadedMsg : MessageFunction<SplashViewState> {
    /**
     * Exactly one branch applies, checked from top to bottom, so reordering the branches changes
     * which flow wins.
     */
    override fun invoke(m: SplashViewState): Update = resolveNextStep(m).update()

    // --- Next-step resolver (handles upgrade, navigation, first-launch flows) ---
    private fun resolveNextStep(m: SplashViewState): SplashViewState =
        when {
            // 1) Forced update takes priority over any other flow
            m.shouldShowUpdate -> m.beginUpgrade()
            // An offer for a version this build has reached offers the migration instead; closing
            // it (OnOfferMigrateClosedMsg) clears the migration type
            m.appData.updateInfo.migrationType is MigrationType.Offer &&
                m.appData.versionCode >= m.appData.updateInfo.versionCode -> m.beginMigrate()
            // 2) Returning from a screen when VIP or not agreed to the privacy policy -> go back
            m.screen.isBackFrom() &&
                (m.isVipUser || !m.isAgreedToPrivacyPolicy) ->
                m.withEvent(BackFrom.Regular(m.screen))
            // 3) Returning from a screen otherwise -> open the app-open/interstitial ad splash
            m.screen.isBackFrom() ->
                m.withEvent(
                    NavigateTo(if (m.loadState.isAppOpenAd) AppOpenAdSplash else InterstitialSplashScreen),
                )
            // 4) First launch and user hasn't agreed to privacy policy or notice -> show consent
            !m.isAgreedToPrivacyPolicy && !m.isAgreedToPrivacyNotice -> {
                // Reached only when neither the policy nor the notice is agreed; agreeing to the
                // notice alone falls through to the VIP or default flow.
                val updated = m.withEvent(NavigateTo(PrivacyPolicyScreen))
                // Logging happens only for a real logger, its result is discarded, and updated is
                // returned either way.
                SafeLogger.instance.takeIf { it !is NoLogger }?.log(
                    tag = "",
                    message = "FIRST APP LAUNCH -> Opening Privacy Policy screen",
                    immediate = false,
                )
                updated
            }
            // 5) VIP users skip ad flow and go directly to the main screen
            m.isVipUser -> m.withEvent(NavigateTo(MainScreen()))
            // 6) Default flow -> main screen followed by the app-open/interstitial ad splash
            else -> {
                // Sets navigate directly so both steps travel together: MainScreen marked as
                // splash replaces the stack once, then the ad splash opens on top.
                m.updateEvents { events ->
                    events.copy(
                        navigate =
                            withArgument(
                                NavigateReplacing(MainScreen(isBackStackScreen = true)).onceOnly(),
                                NavigateTo(if (m.loadState.isAppOpenAd) AppOpenAdSplash else InterstitialSplashScreen),
                            ),
                    )
                }
            }
        }

    // --- Forced app-update ---
    private fun SplashViewState.beginUpgrade(): SplashViewState =
        this
            .withEvent(NavigateReplacing(ForceUpgradeScreen(this@beginUpgrade.appData.updateInfo)))
            .updateLoadState { it.copy(operation = LoadPhase.UPGRADING) }

    // --- Migration offer ---
    private fun SplashViewState.beginMigrate(): SplashViewState =
        this
            .withEvent(NavigateReplacing(ForceMigrateScreen(forced = !(appData.updateInfo.migrationType as MigrationType.Offer).isOptional)))
            .updateLoadState { it.copy(operation = LoadPhase.MIGRATING) }
}
