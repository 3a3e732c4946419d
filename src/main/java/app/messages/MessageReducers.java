/*
 * Holds two prebuilt message functions made from connection commands: one that issues a fixed
 * batch of seven commands, and one that issues only the change-location tooltip check. Both are
 * built once during static initialization and every caller gets the same objects through the
 * getters.
 */
package app.messages;

import app.connection.command.CheckNeedToShowChangeLocationTooltipCmd;
import app.connection.command.Command;
import app.connection.command.ConnectionCmd;
import app.connection.command.MonitorBackgroundVpnRequestCmd;
import app.connection.command.MonitorConnectionStateCmd;
import app.connection.command.NetworkLostWhileConnectingCmd;
import app.connection.command.PermissionDataCmd;
import app.connection.command.ProviderCmd;
import app.connection.command.VpnStateCmd;

import app.events5.MessageFunction;
import app.events5.Msgs;

import kotlin.collections.CollectionsKt;

public abstract class MessageReducers {

    /**
     * Permission data comes first in this list, followed by state monitoring, connection, VPN
     * state, provider, background request monitoring and the network-lost check.
     */
    private static final MessageFunction mainReducer = Msgs.fromList(CollectionsKt.listOf(new Command[]{PermissionDataCmd.INSTANCE, MonitorConnectionStateCmd.INSTANCE, ConnectionCmd.INSTANCE, VpnStateCmd.INSTANCE, ProviderCmd.INSTANCE, MonitorBackgroundVpnRequestCmd.INSTANCE, NetworkLostWhileConnectingCmd.INSTANCE}));

    /**
     * A single command, wrapped with Msgs.fromMsg rather than a list.
     */
    private static final MessageFunction initReducer = Msgs.fromMsg(CheckNeedToShowChangeLocationTooltipCmd.INSTANCE);

    public static final MessageFunction getMainReducer() {
        return mainReducer;
    }

    public static final MessageFunction getInitReducer() {
        return initReducer;
    }
}
