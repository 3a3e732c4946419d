/*
 * Reduces a connection state when this message arrives. A LoadingState becomes DisconnectedState
 * and carries two commands: one that stops the connection, and one that updates the connection
 * state to disabled with the Failure reason. Any other state passes through unchanged with no
 * commands. A single shared instance is exposed, and invoke casts its argument to ConnectState
 * before it delegates to reduce.
 */
package app.service.messages;

import app.events5.Action2;
import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;

import app.vpn.connection.ConnectState;
import app.vpn.connection.ConnectionState2;
import app.vpn.connection.ConnectionStateForms;
import app.vpn.connection.DisconnectedState;
import app.vpn.connection.LoadingState;

import app.service.command.ServiceCommand;

import navigation.NavigateCmd;

import app.router.ActionLogger;
import app.router.RequestHolder;

import app.connect.params.UpdateConnectionStateCmd;

import kotlin.collections.CollectionsKt;

/** Messages for managing VPN service lifecycle events. Purpose: Handle service creation, connection timeout, and reconnection scenarios. */
public final class ConnectionStartHandler implements MessageFunction {
    public static final ConnectionStartHandler INSTANCE = new ConnectionStartHandler();

    private ConnectionStartHandler() {
    }

    // LoadingState 에서만 적용됨
    public Update reduce(ConnectState state) {
        if (!(state instanceof LoadingState)) {
            return Msgs.of(state);
        }

        ConnectState newState = DisconnectedState.INSTANCE;

        ServiceCommand.StopConnection stopConnection = ServiceCommand.StopConnection.INSTANCE;

        // The stop command is wrapped in an ActionLogger inside a NavigateCmd and listed first, so
        // it comes before UpdateConnectionStateCmd in the returned command list.
        NavigateCmd navigateCmd = new NavigateCmd(new RequestHolder[]{new ActionLogger(stopConnection)});

        ConnectionState2.Disabled.DisabledReason.Failure reason =
                ConnectionState2.Disabled.DisabledReason.Failure.INSTANCE;

        ConnectionState2.Disabled disableState = ConnectionStateForms.disabledState(reason);

        Action2 cmd = new UpdateConnectionStateCmd(disableState);

        return Msgs.create(newState, CollectionsKt.listOf(navigateCmd, cmd));
    }

    @Override
    public Object invoke(Object o) {
        return reduce((ConnectState) o);
    }
}
