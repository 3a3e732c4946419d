/*
 * Handles a picked server. The state is copied with an event holding a BackFrom.WithResult for
 * ServerListScreen that carries SERVER_PICKED, and no command is issued. One shared instance; hash
 * and string are fixed, and equality is by type.
 */
package app.vpn.messages;

import app.events5.EventFactory;
import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;

import app.connect3.ServerListTabViewState;

import app.router.BackFrom;

import app.ui.serverlist.ServerListScreen;
import app.ui.serverlist.ServerListScreen.ServerPickState;

/** Message types for server list functionality. Features: Server refresh, tab selection, state updates, event logging */
public final class ServerPickedHandler implements MessageFunction {
    public final static ServerPickedHandler INSTANCE = new ServerPickedHandler();

    private ServerPickedHandler() {
    }

    public Update reduce(ServerListTabViewState state) {
        ServerListTabViewState copiedState = ServerListTabViewState.copy(
                state,
                null, null, null, false,
                false,
                EventFactory.create(new BackFrom.WithResult(
                        ServerListScreen.instance, ServerPickState.SERVER_PICKED), null, 1, null
                ),
                false,
                null, false,
                479, null
        );

        return Msgs.of(copiedState, null, 1, null);
    }

    @Override
    public Object invoke(Object o) {
        return reduce((ServerListTabViewState) o);
    }

    @Override
    public String toString() {
        return "OnServerPickedMsg";
    }

    @Override
    public int hashCode() {
        return -402135189;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        return o instanceof ServerPickedHandler;
    }
}
