/*
 * Stateless reducer whose private constructor leaves INSTANCE as the only object; it returns a
 * ServersState copy where only the history list changes, to the result of ListUtilsKt.plus on the
 * old history and the connected server.
 */
package app.reducers2;

import app.connect3.ServersState;

import app.functional.UnaryFunction;

import app.util2.ListUtilsKt;

public final class HistoryServersChangedUpdate implements UnaryFunction {
    public static final HistoryServersChangedUpdate INSTANCE = new HistoryServersChangedUpdate();

    private HistoryServersChangedUpdate() {
    }

    public ServersState reduce(ServersState state) {
        // The connected server is read from the incoming state, so it must already be set when
        // this update runs; every other field is passed through in copy's positional order.
        return state.copy(state.getServersData(), state.getCurrentMode(), state.getCurrentServer(), state.getCurrentVipServer(), state.getConnectedServer(), state.isUsingVipServer(), state.isVipState(), ListUtilsKt.plus(state.getHistoryServers(), state.getConnectedServer()), state.getActualCountryCode(), state.getLoadCount());
    }

    /**
     * Any two instances are equal and share one fixed hash, so the update compares as a value.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HistoryServersChangedUpdate)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 593752110;
    }

    @Override
    public Object invoke(Object o) {
        return reduce((ServersState) o);
    }

    @Override
    public String toString() {
        return "OnHistoryServersListChangedMsg";
    }
}
