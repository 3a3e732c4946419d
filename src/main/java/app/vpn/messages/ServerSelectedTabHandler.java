/*
 * Handles the first tab selection on the server list. Only while the selected tab is NONE does it
 * store the chosen tab and start monitoring. That means one list monitor chosen by tab, plus
 * monitors for connection state, updating status and current server. Once a tab is set, later
 * selections return the state unchanged with no commands. Instances compare and hash by the tab.
 */
package app.vpn.messages;

import app.connect3.ServerTier;

import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;

import app.connect3.ServerListTabViewState;

import app.command6.MonitorConnectionStateCmd;
import app.command6.MonitorCurrentServerCmd;
import app.command6.MonitorFreeServerListCmd;
import app.command6.MonitorHistoryServerListCmd;
import app.command6.MonitorIsUpdatingCmd;
import app.command6.MonitorVipServerListCmd;
import app.command6.ScreenCommand;

import kotlin.collections.CollectionsKt;

/** Message types for server list functionality. Features: Server refresh, tab selection, state updates, event logging */
public final class ServerSelectedTabHandler implements MessageFunction {
    private final ServerTier tab;

    public ServerSelectedTabHandler(ServerTier tab) {
        this.tab = tab;
    }

    public Update reduce(ServerListTabViewState state) {
        // Example: with NONE selected and tab VIP, reduce stores VIP and issues
        // MonitorVipServerListCmd. With FREE selected and tab VIP, it returns the state as is, so
        // the tab is not switched here.
        if (state.getSelectedTab() != ServerTier.NONE) {
            return Msgs.of(state, null, 1, null);
        }

        ScreenCommand cmd;
        switch (this.tab) {
            case HISTORY:
                cmd = MonitorHistoryServerListCmd.INSTANCE;
                break;
            case FREE:
                cmd = MonitorFreeServerListCmd.INSTANCE;
                break;
            case VIP:
                cmd = MonitorVipServerListCmd.INSTANCE;
                break;
            default:
                // NONE, or any tier without a case, throws IllegalStateException naming the tab,
                // so a handler built with NONE fails on its first reduce.
                throw new IllegalStateException(("invalid tab(" + this.tab + ") is selected").toString());
        }

        return Msgs.create(
                ServerListTabViewState.copy(
                        state,
                        null, this.tab, null, false,
                        false, null,
                        false, null, false,
                        509, null
                ),
                CollectionsKt.listOf(
                        cmd,
                        MonitorConnectionStateCmd.INSTANCE,
                        MonitorIsUpdatingCmd.INSTANCE,
                        MonitorCurrentServerCmd.INSTANCE
                )
        );
    }

    @Override
    public Object invoke(Object o) {
        return reduce((ServerListTabViewState) o);
    }

    @Override
    public String toString() {
        return "OnServerSelectedTabMsg(tab=" + this.tab + ")";
    }

    @Override
    public int hashCode() {
        return this.tab.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ServerSelectedTabHandler)) return false;
        ServerSelectedTabHandler other = (ServerSelectedTabHandler) o;
        return this.tab == other.tab;
    }
}
