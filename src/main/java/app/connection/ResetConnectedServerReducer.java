/*
 * Singleton Query that clears the connected server in a ServersState. invoke casts its argument to
 * ServersState and passes it to reduce, which builds a copy. Equality and hashing follow the
 * singleton pattern used by the actions. toString gives "OnResetConnectedServer" rather than the
 * class name.
 */
package app.connection;

import app.connect3.Server;
import app.connect3.ServersState;

public final class ResetConnectedServerReducer implements Query {
    public static final ResetConnectedServerReducer INSTANCE = new ResetConnectedServerReducer();

    private ResetConnectedServerReducer() {
    }

    /**
     * Returns a copy with Server.Companion.getEmpty() as the connected server; the other fields
     * keep their values.
     */
    public ServersState reduce(ServersState serverState) {
        // The argument order must match copy's parameter order: only the fifth argument is
        // replaced, and every other one comes back from its matching getter. A null state throws
        // NullPointerException on the first getter call.
        return serverState.copy(serverState.getServersData(), serverState.getCurrentMode(), serverState.getCurrentServer(), serverState.getCurrentVipServer(), Server.Companion.getEmpty(), serverState.isUsingVipServer(), serverState.isVipState(), serverState.getHistoryServers(), serverState.getActualCountryCode(), serverState.getLoadCount());
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            return (other instanceof ResetConnectedServerReducer) && true;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return -1805076509;
    }

    @Override
    public Object invoke(Object o) {
        // An argument that is not a ServersState throws ClassCastException here, before reduce
        // runs.
        return reduce((ServersState) o);
    }

    @Override
    public String toString() {
        return "OnResetConnectedServer";
    }
}
