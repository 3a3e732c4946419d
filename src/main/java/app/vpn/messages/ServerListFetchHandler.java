/*
 * Requests a new server list and also stops the active connection. The state is copied with true
 * in the updating position and with an event that wraps ServiceCommand.StopConnection in an
 * ActionLogger. GetServerListCmd is then returned as the single command. One shared instance is
 * exposed.
 */
package app.vpn.messages;

import app.events5.EventFactory;
import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;

import app.connect3.ServerListTabViewState;

import app.command6.GetServerListCmd;

import app.router.ActionLogger;

import app.service.command.ServiceCommand;

/** Message types for server list functionality. Features: Server refresh, tab selection, state updates, event logging */
public final class ServerListFetchHandler implements MessageFunction {
    public static final ServerListFetchHandler INSTANCE = new ServerListFetchHandler();

    private ServerListFetchHandler() {
    }

    public Update reduce(ServerListTabViewState state) {
        ServiceCommand.StopConnection stopConnection = ServiceCommand.StopConnection.INSTANCE;

        // Unlike RefreshServerListHandler, the stop travels as an event inside the state rather
        // than in the command list.
        ServerListTabViewState copiedState = ServerListTabViewState.copy(
                state,
                null, null, null, false,
                true,
                EventFactory.create(new ActionLogger(stopConnection), null, 1, null),
                false, null,
                false,
                463, null
        );

        return Msgs.createWith(
                copiedState,
                GetServerListCmd.INSTANCE
        );
    }

    @Override
    public Object invoke(Object o) {
        return reduce((ServerListTabViewState) o);
    }
}
