package app.connection;

import app.connect3.Server;
import app.connect3.ServersState;

public final class ResetConnectedServerReducer implements Query {
    public static final ResetConnectedServerReducer INSTANCE = new ResetConnectedServerReducer();

    private ResetConnectedServerReducer() {
    }

    /**
     * Returns the result of copyWithDefaults$default, with Server.Companion.getEmpty() passed as
     * the server value.
     */
    public ServersState reduce(ServersState serverState) {
        return ServersState.copyWithDefaults$default(serverState, null, null, null, null, Server.Companion.getEmpty(), false, false, null, null, 0, 1007, null);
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
        return reduce((ServersState) o);
    }

    @Override
    public String toString() {
        // This differs from the class name; the string appears whenever the reducer is printed or
        // logged.
        return "OnResetConnectedServer";
    }
}
