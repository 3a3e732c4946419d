package app.state8;

import app.connect3.ConnectModeState;
import app.connect3.Server;
import app.events5.Consumer;
import app.router.RequestHolder;
import app.vpn.connection.ConnectionState2;

/**
 * The connect screen's Java messages build the next {@link ConnectViewState} with copy$default, whose mask marks the
 * fields that keep their value (bit i for field i). The Kotlin class's own copy$default is synthetic and javac
 * cannot call it, so they call this one.
 */
public final class ConnectViewStateCopy {
    private ConnectViewStateCopy() {
    }

    @SuppressWarnings("unchecked")
    public static ConnectViewState copy$default(ConnectViewState s, ConnectionState2 connectionState,
            ConnectModeState connectModeState, Server currentServer, Step operation, int requestId, Consumer navigate,
            boolean showChangeLocationTooltip, int mask, Object marker) {
        return s.copy(
                (mask & 1) != 0 ? s.getConnectionState() : connectionState,
                (mask & 2) != 0 ? s.getConnectModeState() : connectModeState,
                (mask & 4) != 0 ? s.getCurrentServer() : currentServer,
                (mask & 8) != 0 ? s.getOperation() : operation,
                (mask & 16) != 0 ? s.getRequestId() : requestId,
                (mask & 32) != 0 ? s.getNavigate() : (Consumer<RequestHolder>) navigate,
                (mask & 64) != 0 ? s.getShowChangeLocationTooltip() : showChangeLocationTooltip);
    }
}
