/*
 * Stateless reducer reached through INSTANCE that returns a ServersState copy whose current server
 * is Server.Companion.getEmpty(), carrying every other field over, including the connected server,
 * the current VIP server and history.
 */
package app.reducers2;

import app.connect3.Server;

import app.connect3.ServersState;

import app.functional.UnaryFunction;

public final class ResetCurrentServerUpdate implements UnaryFunction {
    public static final ResetCurrentServerUpdate INSTANCE = new ResetCurrentServerUpdate();

    private ResetCurrentServerUpdate() {
    }

    public ServersState reduce(ServersState state) {
        return state.copy(state.getServersData(), state.getCurrentMode(), Server.Companion.getEmpty(), state.getCurrentVipServer(), state.getConnectedServer(), state.isUsingVipServer(), state.isVipState(), state.getHistoryServers(), state.getActualCountryCode(), state.getLoadCount());
    }

    /**
     * All instances are equal under one fixed hash, matching the singleton use.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ResetCurrentServerUpdate)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return -41146260;
    }

    /**
     * The argument is cast to ServersState, so passing any other type throws ClassCastException.
     */
    @Override
    public Object invoke(Object o) {
        return reduce((ServersState) o);
    }

    @Override
    public String toString() {
        return "ResetCurrentServerMsg";
    }
}
