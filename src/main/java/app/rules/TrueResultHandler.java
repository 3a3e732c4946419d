/*
 * Builds a new OfferVpnConnectionState on the same screen whose event comes from
 * BackFrom.WithResult(screen, true), and returns it wrapped by Msgs.create as an Update.
 */
package app.rules;

import app.events5.EventFactory;
import app.events5.Msgs;
import app.events5.MessageFunction;
import app.events5.Update;

import app.router.BackFrom;

import app.state8.OfferVpnConnectionState;

public final class TrueResultHandler implements MessageFunction {
    public static final TrueResultHandler INSTANCE = new TrueResultHandler();

    private TrueResultHandler() {
    }

    @Override // app.events5.MessageFunction
    public Object invoke(Object obj) {
        // The unchecked cast means a message of any other type fails with ClassCastException
        // before handle runs.
        return handle((OfferVpnConnectionState) obj);
    }

    public Update handle(OfferVpnConnectionState state) {
        OfferVpnConnectionState stateCopy$default = new OfferVpnConnectionState(state.getScreen(), EventFactory.create(new BackFrom.WithResult(state.getScreen(), Boolean.TRUE)));
        return Msgs.create(stateCopy$default);
    }

    public String toString() {
        return Msgs.handlerName(this);
    }
}
