/*
 * Handles a reconnection request by keeping the connection state as it is. It emits one command
 * that stops the current connection, wrapped in an ActionLogger inside a NavigateCmd. Unlike the
 * timeout and loading handlers here, reduce makes no type check, so it acts in every state. One
 * shared instance; hash and string are fixed, and equality is by type.
 */
package app.service.messages;

import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;

import app.vpn.connection.ConnectState;

import app.service.command.ServiceCommand;

import navigation.NavigateCmd;

import app.router.ActionLogger;
import app.router.RequestHolder;

/** Messages for managing VPN service lifecycle events. Purpose: Handle service creation, connection timeout, and reconnection scenarios. */
public final class ReconnectionRequiredHandler implements MessageFunction {
    public static final ReconnectionRequiredHandler INSTANCE = new ReconnectionRequiredHandler();

    private ReconnectionRequiredHandler() {
    }

    public Update reduce(ConnectState state) {
        ServiceCommand.StopConnection stopConnection = ServiceCommand.StopConnection.INSTANCE;
        NavigateCmd navigateCmd = new NavigateCmd(new RequestHolder[]{new ActionLogger(stopConnection)});
        
        // The incoming state is returned as the new state, so only the command has an effect.
        return Msgs.createWith(
                state,
                navigateCmd
        );
    }

    @Override
    public Object invoke(Object o) {
        return reduce((ConnectState) o);
    }

    @Override
    public String toString() {
        return "OnReconnectionRequiredMsg";
    }

    @Override
    public int hashCode() {
        return 854665248;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        return o instanceof ReconnectionRequiredHandler;
    }
}
