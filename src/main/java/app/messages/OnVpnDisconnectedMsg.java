/*
 * Handles a VPN disconnect on the connect screen, choosing the follow-up by whether the user is
 * VIP. For VIP users the state's operation handler becomes a report screen built with false; for
 * others, a one-time event opening the report screen built with true is stored, combined with an
 * interstitial ad slot for the connection report. A debug line is logged first when a real logger
 * is present.
 */
package app.messages;

import app.ads.InterstitialAdSlot;

import app.core.singleton.ConnectionStoppedReportScreen;

import app.events5.Effects;
import app.events5.EventFactory;
import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.OneTimeEvent;
import app.events5.Update;

import app.logging2.NoOpLogger;
import app.logging2.SafeLogger;

import app.router.ActionLogger;

import app.state8.ConnectViewState;
import app.state8.ConnectViewStateCopy;

public final class OnVpnDisconnectedMsg implements MessageFunction {

    private final boolean vipUser;

    /**
     * Static accessor read by the log message in reduce.
     */
    public static final boolean isVipUser(OnVpnDisconnectedMsg msg) {
        return msg.vipUser;
    }

    public OnVpnDisconnectedMsg(boolean vipUser) {
        this.vipUser = vipUser;
    }

    public Update reduce(ConnectViewState connectViewState) {
        SafeLogger logger;
        ConnectViewState newState;
        OneTimeEvent stopEvent;
        ConnectionStoppedReportScreen connectionStoppedReportScreen;
        Update update;
        logger = SafeLogger.Companion.getInstance();
        // A NoOpLogger counts as absent, so the log string below is only built when a real logger
        // is in use.
        if((logger instanceof NoOpLogger)) {
            logger = null;
        }
        if(logger != null) {
            logger.log("", "Handling OnVpnDisconnectedMsg(isVipUser = " + OnVpnDisconnectedMsg.isVipUser(this) + ")", false);
        }
        // The VIP path goes through withOperationHandler instead of the event field, and no ad
        // slot is attached.
        if(this.vipUser) {
            connectionStoppedReportScreen = new ConnectionStoppedReportScreen(false);
            newState = ConnectMessageUtils.withOperationHandler(connectViewState, new ActionLogger(connectionStoppedReportScreen));
        }
        else {
            connectionStoppedReportScreen = new ConnectionStoppedReportScreen(true);
            stopEvent = EventFactory.create$default(new ActionLogger(connectionStoppedReportScreen), null, 1, null);
            // Mask 95 keeps every field but the sixth, which receives the stop event joined with
            // the ad slot through Effects.withArgument; the false passed for the seventh is
            // ignored.
            newState = ConnectViewStateCopy.copy$default(connectViewState, null, null, null, null, 0, Effects.withArgument(stopEvent, new ActionLogger(InterstitialAdSlot.ConnectionReport.INSTANCE)), false, 95, null);
        }
        update = Msgs.update$default(newState, null, 1, null);
        return update;
    }

    @Override
    public boolean equals(Object object) {
        if(this == object) {
            return true;
        }
        if((object instanceof OnVpnDisconnectedMsg)) {
            return this.vipUser == ((OnVpnDisconnectedMsg)object).vipUser;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(this.vipUser);
    }

    @Override
    public Object invoke(Object o) {
        return reduce((ConnectViewState) o);
    }

    @Override
    public String toString() {
        return "OnVpnDisconnectedMsg(isVipUser=" + this.vipUser + ")";
    }
}
