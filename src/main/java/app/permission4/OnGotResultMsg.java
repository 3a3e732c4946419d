/*
 * A stateless singleton message that keeps the permission state unchanged and issues
 * SaveNotificationResultCmd. Equality depends only on its type. invoke casts its argument, so
 * anything other than a NotificationPermissionState throws ClassCastException.
 */
package app.permission4;

import app.commands.SaveNotificationResultCmd;
import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;
import notification.NotificationPermissionState;

public final class OnGotResultMsg implements MessageFunction {
	public static final OnGotResultMsg INSTANCE = new OnGotResultMsg();

	private OnGotResultMsg() {
	}

	public Update process(NotificationPermissionState state) {
		return Msgs.createWith(state, SaveNotificationResultCmd.INSTANCE);
	}

	@Override
	public boolean equals(Object p1) {
		return this == p1 || p1 instanceof OnGotResultMsg;
	}

	public int hashCode() {
		return 1126364636;
	}

	@Override
	public Object invoke(Object p1) {
		return process((NotificationPermissionState) p1);
	}

	public String toString() {
		return "OnGotResultMsg";
	}
}
