/*
 * Reacts to the outcome of a notification permission prompt on the connect screen. An IGNORED
 * result keeps the state when the current operation is a Step.Stage and otherwise switches it to a
 * disconnect operation; any other result keeps the state and asks for a network check ahead of the
 * VPN connection. Every branch also issues ResetPermissionDataCmd, so permission data is cleared
 * whatever the outcome.
 */
package app.messages;

import app.connection.command.CheckNetworkConnectedBeforeVpnConnectionCmd;
import app.connection.command.Command;
import app.connection.command.ResetPermissionDataCmd;

import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;

import app.permission6.PermissionResult;

import app.state8.ConnectViewState;
import app.state8.Step;

import kotlin.collections.CollectionsKt;

public final class OnNotificationPermissionResultMsg implements MessageFunction {

    private final PermissionResult permissionResult;

    public OnNotificationPermissionResultMsg(PermissionResult permissionResult) {
        this.permissionResult = permissionResult;
    }

    public Update reduce(ConnectViewState connectViewState) {
        Update updateCreateWith;
        Update updateCreate;
        // Only IGNORED takes this path; every other result, including null, goes to the network
        // check branch below.
        if(permissionResult == PermissionResult.IGNORED) {
            Step stepOperation = connectViewState.getOperation();
            // A Stage operation is kept as is; any other step is replaced through
            // withDisconnectOperation before the reset command is attached.
            if(stepOperation instanceof Step.Stage) {
                updateCreateWith = Msgs.createWith(connectViewState, ResetPermissionDataCmd.INSTANCE);
            }
            else {
                updateCreateWith = Msgs.createWith(ConnectMessageUtils.withDisconnectOperation(connectViewState), ResetPermissionDataCmd.INSTANCE);
            }
        }
        else {
            // The network check is listed ahead of the reset command.
            updateCreate = Msgs.create(connectViewState, CollectionsKt.listOf(new Command[]{CheckNetworkConnectedBeforeVpnConnectionCmd.INSTANCE, ResetPermissionDataCmd.INSTANCE}));
            updateCreateWith = updateCreate;
        }
        return updateCreateWith;
    }

    @Override
    public boolean equals(Object object) {
        if(this == object) {
            return true;
        }
        if((object instanceof OnNotificationPermissionResultMsg)) {
            return this.permissionResult == ((OnNotificationPermissionResultMsg)object).permissionResult;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Delegates to the result's own hash, consistent with equals comparing results by
        // identity.
        return this.permissionResult.hashCode();
    }

    @Override
    public Object invoke(Object o) {
        return reduce((ConnectViewState) o);
    }

    @Override
    public String toString() {
        return "OnNotificationPermissionResultMsg(permissionResult=" + this.permissionResult + ")";
    }
}
