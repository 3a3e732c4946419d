/*
 * Selects a handler for each AppCommand and returns the Flow of messages that handler builds from
 * it. The router is itself a function from command to Flow, so callers may invoke it directly or
 * call dispatch. Handlers arrive once through the constructor and are kept for the router's
 * lifetime, and dispatch holds no other state between calls. Single-instance commands are matched
 * by equality with their object. Commands that carry data are matched by type with is, so every
 * instance of such a class reaches the same handler whatever its contents.
 */
package app.commands2

import app.commands2.AppCmdWithMap.AppCmdWithMapHandler
import app.commands2.FlowCmd.FlowCmdHandler
import app.commands2.InitiateGoogleMobileAdsConsentFlowCmd.InitiateConsentFlowHandler
import app.commands2.LoadMapCmd.LoadMapHandler
import app.commands2.MonitorNetworkEventOnConnectClickedCmd.MonitorNetworkEventHandler
import app.commands2.SubscriptionStatusCmd.SubscriptionStatusHandler
import app.commands2.AskNotificationPermissionIfNecessaryCmd.AskNotificationPermissionIfNecessaryHandler
import app.commands2.CheckPermissionCmd.CheckPermissionHandler
import app.commands2.NativeBannerVisibilityCmd.NativeBannerVisibilityHandler
import app.commands2.InAppMessageTriggerCmd.InAppTriggerHandler
import app.commands2.ReconnectCommands.ReconnectCommandHandler
import app.commands2.StateQueryCmd.StateQueryHandler
import app.commands2.ShowConsentScreenCheckCmd.ConsentCheckHandler
import app.commands2.PermissionFlowCmd.PermissionFlowHandler
import app.commands2.PairStateCmd.PairStateHandler
import app.commands2.CheckIsAgreedToPrivacyNoticeCmd.CheckIsAgreedToPrivacyNoticeHandler
import app.commands2.UpdatePermissionResultCmd.UpdatePermissionResultHandler
import app.commands2.ProcessBackgroundVpnActionRequestIfNecessaryCmd.ProcessBackgroundVpnActionHandler
import app.commands2.ValidateTokenIfNecessaryCmd.ValidateTokenHandler
import app.commands2.CheckNeedToShowCCPADialogCmd.Handler2
import app.commands2.MonitorNetworkStatusWhileNotConnectedCmd.MonitorNetworkStatusHandler
import app.commands2.CheckHomeNetworkStatusSnackbarFeatureEnabledCmd.CheckHomeNetworkStatusSnackbarFeatureEnabledHandler
import app.commands2.ObserveStreaksStateCmd.ObserveStreaksStateHandler
import app.events5.StateFactory
import kotlinx.coroutines.flow.Flow

/**
 * Routes commands to their corresponding handlers.
 *
 */

class CommandRouter(
    private val startupHandler: AskNotificationPermissionIfNecessaryHandler,
    private val preferencesHandler: CheckPermissionHandler,
    private val purchaseHandler: CheckNeedToShowNativeAdsCmdHandler,
    private val paywallHandler: ConsentStateCmdHandler,
    private val sessionHandler: NativeBannerVisibilityHandler,
    private val offerHandler: FlowCmdHandler,
    private val shareHandler: InAppTriggerHandler,
    private val vpnStatusHandler: MonitorNetworkLostWhileConnectingHandler,
    private val tunnelHandler: AppCmdWithMapHandler,
    private val networkHandler: ReconnectCommandHandler,
    private val locationHandler: StateQueryHandler,
    private val consentFlowHandler: InitiateConsentFlowHandler,
    private val adsHandler: ConsentCheckHandler,
    private val monitorHandler: PermissionFlowHandler,
    private val reportHandler: PairStateHandler,
    private val subscriptionHandler: CheckIsAgreedToPrivacyNoticeHandler,
    private val accountHandler: UpdatePermissionResultHandler,
    private val premiumStatusHandler: SubscriptionStatusHandler,
    private val billingHandler: ShouldWaitForCcpaCmdHandler,
    private val eventHandler: ProcessBackgroundVpnActionHandler,
    private val analyticsHandler: ValidateTokenHandler,
    private val syncHandler: Handler2,
    private val notificationHandler: MonitorNetworkStatusHandler,
    private val monitorEventHandler: MonitorNetworkEventHandler,
    private val connectHandler: CheckHomeNetworkStatusSnackbarFeatureEnabledHandler,
    private val mapHandler: LoadMapHandler,
    private val statusHandler: ObserveStreaksStateHandler
) : (AppCommand) -> Flow<Msg> {

    /**
     * Maps a command to its handler and forwards the command to that handler.
     */
    fun dispatch(cmd: AppCommand): Flow<Msg> {
        // Used as a value with no else branch, this when must be exhaustive, so every new
        // AppCommand subtype needs a branch here before the code compiles. Branches are tried top
        // to bottom and the first match wins, so order matters only if a command could satisfy two
        // branches. The handlers differ in type, so handler gets their common supertype and is
        // narrowed below.
        val handler = when (cmd) {
            AskNotificationPermissionIfNecessaryCmd -> startupHandler
            CheckPermissionCmd -> preferencesHandler
            CheckHomeNetworkStatusSnackbarFeatureEnabledCmd -> connectHandler
            CheckNeedToShowNativeAdsCmd -> purchaseHandler
            ConsentStateCmd -> paywallHandler
            NativeBannerVisibilityCmd -> sessionHandler
            FlowCmd -> offerHandler
            is MonitorNetworkLostWhileConnectingCmd-> vpnStatusHandler
            is AppCmdWithMap -> tunnelHandler
            ReconnectCommands -> networkHandler
            is InAppMessageTriggerCmd -> shareHandler
            StateQueryCmd -> locationHandler
            is InitiateGoogleMobileAdsConsentFlowCmd -> consentFlowHandler
            ShowConsentScreenCheckCmd -> adsHandler
            PermissionFlowCmd -> monitorHandler
            PairStateCmd -> reportHandler
            CheckIsAgreedToPrivacyNoticeCmd -> subscriptionHandler
            SubscriptionStatusCmd -> premiumStatusHandler
            is UpdatePermissionResultCmd -> accountHandler
            ShouldWaitForCcpaCmd -> billingHandler
            is ProcessBackgroundVpnActionRequestIfNecessaryCmd -> eventHandler
            ValidateTokenIfNecessaryCmd -> analyticsHandler
            CheckNeedToShowCCPADialogCmd -> syncHandler
            MonitorNetworkStatusWhileNotConnectedCmd -> notificationHandler
            MonitorNetworkEventOnConnectClickedCmd -> monitorEventHandler
            LoadMapCmd -> mapHandler
            ObserveStreaksStateCmd -> statusHandler
        }
        // The cast to StateFactory is checked at run time, so a handler whose class is not a
        // StateFactory fails here with ClassCastException; the type argument is erased and goes
        // unchecked. Each handler shown declares StateFactory<Action> and casts the action back to
        // its own command type inside createState, so a branch paired with the wrong handler fails
        // there instead, as soon as createState runs.
        @Suppress("UNCHECKED_CAST")
        return (handler as StateFactory<AppCommand>).createState(cmd) as Flow<Msg>
    }

    // Lets the router stand wherever an (AppCommand) -> Flow<Msg> is expected; router(cmd) gives
    // the same result as dispatch(cmd).
    override fun invoke(cmd: AppCommand): Flow<Msg> {
        return dispatch(cmd)
    }

}
