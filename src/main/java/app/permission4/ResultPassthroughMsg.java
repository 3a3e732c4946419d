/*
 * Stores a screen value in the permission state and asks for a permission check. The copied state
 * keeps the system-prompt flag, replaces the screen with the stored value, and comes with
 * CheckPermissionIsAllowedCmd. No equals or hashCode is defined, so instances compare by identity.
 */
package app.permission4;

import app.commands.CheckPermissionIsAllowedCmd;
import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;
import app.permission6.NotificationPermissionScreen;
import notification.NotificationPermissionState;

/**
 * Passthrough permission result handler
 */
public final class ResultPassthroughMsg implements MessageFunction {
	private final NotificationPermissionScreen result;

	public ResultPassthroughMsg(NotificationPermissionScreen result) {
		this.result = result;
	}

	public Update handle(NotificationPermissionState state) {
		// copy with the screen replaced and the first value kept (mask 1)
		return Msgs.createWith(
			state.copy(state.isSystemPermissionShown(), result),
			CheckPermissionIsAllowedCmd.INSTANCE
		);
	}

	@Override
	public Object invoke(Object p1) {
		return handle((NotificationPermissionState) p1);
	}
}
