/*
 * Singleton ConnectState with a private constructor; all instances compare equal under one fixed
 * hash, and its toString text is what ConnectionStateFormatter.describe prints for it.
 */
package app.vpn.connection;

public final class DisconnectedState implements ConnectState {
    public static final DisconnectedState INSTANCE = new DisconnectedState();

    private DisconnectedState() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DisconnectedState)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return -909742527;
    }

    @Override
    public String toString() {
        return "Disconnected";
    }
}
