/*
 * Reacts to a reported VPN connection status on the server list tab. When the FREE tab is selected
 * and the VPN is not connected, it returns the state with GetServerListCmd; otherwise the state
 * comes back with no command. Each instance carries the flag, and equality and hash depend only on
 * it.
 */
package app.vpn.messages;

import app.connect3.ServerTier;

import app.events5.Msgs;
import app.events5.MessageFunction;
import app.events5.Update;

import app.connect3.ServerListTabViewState;

import app.command6.GetServerListCmd;

/** Message types for server list functionality. Features: Server refresh, tab selection, state updates, event logging */
public final class ConnectionStatusHandler implements MessageFunction {
    private final boolean isVpnConnected;

    public ConnectionStatusHandler(boolean isVpnConnected) {
        this.isVpnConnected = isVpnConnected;
    }

    public Update reduce(ServerListTabViewState state) {
        // Example: FREE selected with isVpnConnected false gives GetServerListCmd. FREE with true,
        // or any other selected tab with either value, gives no command.
        if (state.getSelectedTab() == ServerTier.FREE && !isVpnConnected) {
            return Msgs.createWith(state, GetServerListCmd.INSTANCE);
        }

        return Msgs.of(state, null, 1, null);
    }

    @Override
    public Object invoke(Object o) {
        return reduce((ServerListTabViewState) o);
    }

    @Override
    public String toString() {
        return "OnConnectionStatusReceivedMsg(isVpnConnected=" + this.isVpnConnected + ")";
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(this.isVpnConnected);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ConnectionStatusHandler)) return false;
        ConnectionStatusHandler other = (ConnectionStatusHandler) o;

        return this.isVpnConnected == other.isVpnConnected;
    }
}
