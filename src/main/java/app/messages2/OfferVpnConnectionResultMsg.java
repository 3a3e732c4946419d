/*
 * Message carrying the user's answer to an offer to connect the VPN before opening the in-app
 * browser. reduce logs the answer when a real logger is present. It then either returns an Update
 * with ReconnectCommands or, on refusal, sets a navigation event built around DefaultObserver.
 * equals and hashCode use the answer, and invoke casts its argument to MainViewState.
 */
package app.messages2;

import app.commands2.ReconnectCommands;
import app.events5.EventFactory;
import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;
import app.logging2.NoOpLogger;
import app.logging2.SafeLogger;
import app.observers.DefaultObserver;
import app.router.ActionLogger;
import app.state8.MainViewState;
import app.state8.MainViewStateCopy;

public final class OfferVpnConnectionResultMsg implements MessageFunction {
    private final boolean isConnectVpn;

    public OfferVpnConnectionResultMsg(boolean isConnectVpn) {
        this.isConnectVpn = isConnectVpn;
    }

    /**
     * Static accessor used by the log message in reduce.
     */
    public static final boolean getIsConnectVpn(OfferVpnConnectionResultMsg msg) {
        return msg.isConnectVpn;
    }

    public Update reduce(MainViewState state) {
        SafeLogger logger = SafeLogger.Companion.getInstance();
        // A NoOpLogger is treated as absent, so the message below is built only when a logger
        // would actually record it.
        if (logger instanceof NoOpLogger) {
            logger = null;
        }
        if (logger != null) {
            logger.log("OnOfferVpnConnectionResultMsg", "Received VPN connection offer before opening in-app Browser, should connect? = "
                + getIsConnectVpn(this), false);
        }
        // Accepting returns the state untouched and issues only the command that starts the VPN
        // connection; no event is set.
        if (isConnectVpn) {
            return Msgs.createWith(state, ReconnectCommands.INSTANCE);
        }
        // Refusal path: DefaultObserver is wrapped in an ActionLogger and then in an event placed
        // in field 2, replacing any event pending there.
        DefaultObserver observer = DefaultObserver.INSTANCE;

        return Msgs.create$default(MainViewStateCopy.copy$default(state, null, null, EventFactory.create$default(new ActionLogger(observer), null, 1, null),
                null, null, null, false, false,
                null, null, false, false,
                false, false, false, 0L, false,
                null, null, false, 0, 2097147, null), null, 1, null);
    }

    @Override
    public boolean equals(Object other) {
        return this == other ||
            (other instanceof OfferVpnConnectionResultMsg
                && isConnectVpn == ((OfferVpnConnectionResultMsg) other).isConnectVpn);
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(isConnectVpn);
    }

    @Override
    public Object invoke(Object o) {
        return reduce((MainViewState) o);
    }

    @Override
    public String toString() {
        return "OnOfferVpnConnectionResultMsg(isConnectVpn=" + isConnectVpn + ')';
    }
}
