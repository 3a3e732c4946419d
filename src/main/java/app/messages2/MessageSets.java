/*
 * Static factories that bundle commands into MessageFunction values for startup, the home screen,
 * the main screen, a browser icon tap, screen stop and background VPN requests. Each call builds a
 * fresh list and hands it to Msgs.fromList, or hands a single command to Msgs.fromMsg, so callers
 * get a new value every time. Commands are passed in the order they are written here.
 */
package app.messages2;

import app.commands2.AppCmdWithMap;
import app.commands2.AskNotificationPermissionIfNecessaryCmd;
import app.commands2.CheckHomeNetworkStatusSnackbarFeatureEnabledCmd;
import app.commands2.CheckIsAgreedToPrivacyNoticeCmd;
import app.commands2.CheckNeedToShowCCPADialogCmd;
import app.commands2.CheckPermissionCmd;
import app.commands2.ConsentStateCmd;
import app.commands2.FlowCmd;
import app.commands2.InAppMessageTriggerCmd;
import app.commands2.LoadMapCmd;
import app.commands2.LogEventCmd;
import app.commands2.MonitorNetworkEventOnConnectClickedCmd;
import app.commands2.MonitorNetworkStatusWhileNotConnectedCmd;
import app.commands2.NativeBannerVisibilityCmd;
import app.commands2.ObserveStreaksStateCmd;
import app.commands2.PairStateCmd;
import app.commands2.PermissionFlowCmd;
import app.commands2.ProcessBackgroundVpnActionRequestIfNecessaryCmd;
import app.commands2.ShouldWaitForCcpaCmd;
import app.commands2.ShowConsentScreenCheckCmd;
import app.commands2.StateQueryCmd;
import app.commands2.SubscriptionStatusCmd;
import app.commands2.ValidateTokenIfNecessaryCmd;
import app.events5.Msgs;
import app.events5.MessageFunction;
import analytics3.AnalyticsEvents;
import analytics3.Event;
import analytics3.NameValidator;
import kotlin.collections.CollectionsKt;
import app.vpn.VpnAction;

public abstract class MessageSets {
    /**
     * Browser icon tap: checks the consent state, then records the tap three ways, as a
     * button-click event, as a named analytics event and as an AppCmdWithMap with the same name.
     */
    public static final MessageFunction browserIconMessages() {
        return Msgs.fromList(CollectionsKt.listOf(
                ConsentStateCmd.INSTANCE,
                new LogEventCmd(AnalyticsEvents.buttonClick("browser_icon")),
                new LogEventCmd(Event.EventFactory.createDefault(Event.factory, NameValidator.validateName("user_tap_private_browser_at_home"), null, 2, null)),
                new AppCmdWithMap("user_tap_private_browser_at_home", null, 2, null)
        ));
    }

    /**
     * Wraps the given VpnAction in a single ProcessBackgroundVpnActionRequestIfNecessaryCmd and
     * adds nothing else.
     */
    public static final MessageFunction providerMessages(final VpnAction vpnActionRequest) {
        return Msgs.fromMsg(new ProcessBackgroundVpnActionRequestIfNecessaryCmd(vpnActionRequest));
    }

    /**
     * Seven commands with no analytics: a permission check, the snackbar feature check, a state
     * query, the consent screen check and three observers of network and streak state.
     */
    public static final MessageFunction startupMessages() {
        return Msgs.fromList(CollectionsKt.listOf(
                CheckPermissionCmd.INSTANCE,
                CheckHomeNetworkStatusSnackbarFeatureEnabledCmd.INSTANCE,
                StateQueryCmd.INSTANCE,
                ShowConsentScreenCheckCmd.INSTANCE,
                MonitorNetworkEventOnConnectClickedCmd.INSTANCE,
                MonitorNetworkStatusWhileNotConnectedCmd.INSTANCE,
                ObserveStreaksStateCmd.INSTANCE
        ));
    }

    /**
     * Banner visibility, the notification permission prompt and in-app message triggers, followed
     * by the main_screen_appears event sent through both LogEventCmd and AppCmdWithMap.
     */
    public static final MessageFunction mainScreenMessages() {
        return Msgs.fromList(CollectionsKt.listOf(
                NativeBannerVisibilityCmd.INSTANCE,
                AskNotificationPermissionIfNecessaryCmd.INSTANCE,
                InAppMessageTriggerCmd.INSTANCE,
                new LogEventCmd(Event.EventFactory.createDefault(Event.factory, NameValidator.validateName("main_screen_appears"), null, 2, null)),
                new AppCmdWithMap("main_screen_appears", null, 2, null)
        ));
    }

    /**
     * Ten commands covering token, subscription, map, CCPA and privacy checks. The screen-start
     * analytics event sits between PermissionFlowCmd and PairStateCmd rather than at either end.
     */
    public static final MessageFunction homeMessages() {
        return Msgs.fromList(CollectionsKt.listOf(
                ValidateTokenIfNecessaryCmd.INSTANCE,
                SubscriptionStatusCmd.INSTANCE,
                FlowCmd.INSTANCE,
                LoadMapCmd.INSTANCE,
                ShouldWaitForCcpaCmd.INSTANCE,
                CheckIsAgreedToPrivacyNoticeCmd.INSTANCE,
                PermissionFlowCmd.INSTANCE,
                new LogEventCmd(AnalyticsEvents.screenStart()),
                PairStateCmd.INSTANCE,
                CheckNeedToShowCCPADialogCmd.INSTANCE
        ));
    }

    /**
     * Only logs the screen-stop event; no check or query is issued.
     */
    public static final MessageFunction initialMessages() {
        return Msgs.fromMsg(new LogEventCmd(AnalyticsEvents.screenStop()));
    }

}
