/*
 * Singleton ConnectState reached through INSTANCE; instances are all equal with one fixed hash,
 * and describe prints its toString text as is.
 */
package app.vpn.connection;

public final class RevokedState implements ConnectState {
    public static final RevokedState INSTANCE = new RevokedState();

    private RevokedState() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RevokedState)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return -1277978920;
    }

    @Override
    public String toString() {
        return "Revoked";
    }
}
