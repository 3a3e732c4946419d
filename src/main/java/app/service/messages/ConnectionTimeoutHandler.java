/*
 * Handles a timeout while a connection attempt is in progress. A ConnectingProgress state is
 * copied with the fifth copy argument set to true, and a stop command is chosen by the protocol
 * that the state requires. Any other state is returned unchanged with no command. One shared
 * instance exists; hashCode and toString return fixed values, and any two instances compare equal
 * by type.
 */
package app.service.messages;

import kotlin.NoWhenBranchMatchedException;

import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;

import app.vpn.connection.ConnectingProgress;
import app.vpn.connection.ConnectState;
import app.vpn.connection.ConnectionStateFormatter;

import app.connect3.ConnectProtocol;

import navigation.NavigateCmd;

import app.router.ActionLogger;
import app.router.RequestHolder;

import ikev2.StopIkeV2Cmd;
import openvpn.StopOpenVpnCmd;
import app.vpn.service.StopV2rayCommand;
import superprotocol.StopSuperCmd;

/** Messages for managing VPN service lifecycle events. Purpose: Handle service creation, connection timeout, and reconnection scenarios. */
public final class ConnectionTimeoutHandler implements MessageFunction {
    public static final ConnectionTimeoutHandler INSTANCE = new ConnectionTimeoutHandler();

    private ConnectionTimeoutHandler() {
    }

    // connecting 상태에서만 동작
    public Update reduce(ConnectState state) {
        if (!(state instanceof ConnectingProgress)) {
            return Msgs.of(state);
        }

        ConnectingProgress connecting = (ConnectingProgress) state;
        // Only the fifth copy argument changes. The connect index, port index, retry count and
        // data are read back from the same state, so that progress carries through the timeout.
        ConnectingProgress newState = connecting.copy(
                connecting.getConnectIndex(), connecting.getPortIndex(), connecting.getNumberOfRetries(), connecting.getData(), true
        );

        // requireServerType reads the protocol from the state. The switch then maps both
        // OPEN_VPN_TCP and OPEN_VPN_UDP to the same StopOpenVpnCmd and gives each other protocol
        // its own stop command.
        ConnectProtocol protocol = ConnectionStateFormatter.requireServerType((ConnectingProgress) state);

        ActionLogger logger;
        switch (protocol) {
            case IKEV2:
                logger = new ActionLogger(StopIkeV2Cmd.INSTANCE);
                break;
            case OPEN_VPN_TCP:
            case OPEN_VPN_UDP:
                logger = new ActionLogger(StopOpenVpnCmd.INSTANCE);
                break;
            case SUPER:
                logger = new ActionLogger(StopSuperCmd.INSTANCE);
                break;
            case V2RAY:
                logger = new ActionLogger(StopV2rayCommand.INSTANCE);
                break;
            // An enum constant with no case here throws NoWhenBranchMatchedException, so adding a
            // ConnectProtocol value needs a new case.
            default:
                throw new NoWhenBranchMatchedException();
        }

        NavigateCmd navigateCmd = new NavigateCmd(new RequestHolder[]{logger});

        return Msgs.createWith(
                newState,
                navigateCmd
        );
    }

    @Override
    public Object invoke(Object o) {
        return reduce((ConnectState) o);
    }

    @Override
    public String toString() {
        return "OnHandleConnectionTimeoutMsg";
    }

    @Override
    public int hashCode() {
        return 1639679223;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        return o instanceof ConnectionTimeoutHandler;
    }
}
