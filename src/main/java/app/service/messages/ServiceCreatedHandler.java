/*
 * Handles the service-created message. It keeps the connection state unchanged and issues five
 * singleton commands in one list. The state is never inspected, so the same commands go out
 * whatever state is passed in. One shared instance; hash and string are fixed, and equality is by
 * type.
 */
package app.service.messages;

import app.events5.Action2;
import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;

import app.vpn.connection.ConnectState;

import kotlin.collections.CollectionsKt;

import app.connect.params.LogBackgroundStartReasonCmd;
import app.connect.params.LogServiceStartingCmd;
import app.connect.params.PrepareServiceCmd;
import app.connect.params.SubscribeToChildConnectionStateCmd;
import app.connect.params.SubscribeToNotificationCmd;

/** Messages for managing VPN service lifecycle events. Purpose: Handle service creation, connection timeout, and reconnection scenarios. */
public final class ServiceCreatedHandler implements MessageFunction {
    public static final ServiceCreatedHandler INSTANCE = new ServiceCreatedHandler();

    private ServiceCreatedHandler() {
    }

    public Update reduce(ConnectState state) {
        Action2 backgroundCmd = LogBackgroundStartReasonCmd.INSTANCE;
        Action2 startReasonCmd = LogServiceStartingCmd.INSTANCE;
        Action2 prepareServiceCmd = PrepareServiceCmd.INSTANCE;
        Action2 childStateCmd = SubscribeToChildConnectionStateCmd.INSTANCE;
        Action2 subscribeNotifCmd = SubscribeToNotificationCmd.INSTANCE;
        // The list keeps the declaration order: LogBackgroundStartReasonCmd, then
        // LogServiceStartingCmd, then PrepareServiceCmd, then the two subscribe commands, child
        // connection state first and notifications last.
        return Msgs.create(
                state,
                CollectionsKt.listOf(
                        backgroundCmd,
                        startReasonCmd,
                        prepareServiceCmd,
                        childStateCmd,
                        subscribeNotifCmd
                )
        );
    }

    @Override
    public Object invoke(Object o) {
        return reduce((ConnectState) o);
    }

    @Override
    public String toString() {
        return "OnServiceCreatedMsg";
    }

    @Override
    public int hashCode() {
        return -232784355;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        return o instanceof ServiceCreatedHandler;
    }
}
