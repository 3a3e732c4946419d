/*
 * Singleton ConnectState: any LoadingState equals any other under a fixed hash, and describe in
 * ConnectionStateFormatter prints its toString text unchanged.
 */
package app.vpn.connection;

public final class LoadingState implements ConnectState {
    public static final LoadingState INSTANCE = new LoadingState();

    private LoadingState() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LoadingState)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return -2041465482;
    }

    @Override
    public String toString() {
        return "Loading";
    }
}
