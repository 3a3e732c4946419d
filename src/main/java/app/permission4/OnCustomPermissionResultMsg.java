/*
 * Turns the user's answer from the custom notification dialog into an Update. The state passes
 * through unchanged, and only the command differs by answer. invoke casts its argument to the
 * permission state and forwards it to process.
 */
package app.permission4;

import app.commands.NotifySplashScreenCmd;
import app.commands.SaveNotificationResultCmd;
import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;
import app.permission6.NotificationDialogResponse;
import kotlin.NoWhenBranchMatchedException;
import notification.NotificationPermissionState;

/**
 * Result from custom permission dialog
 */
public final class OnCustomPermissionResultMsg implements MessageFunction {
	private final NotificationDialogResponse result;

	public OnCustomPermissionResultMsg(NotificationDialogResponse result) {
		this.result = result;
	}

	public Update process(NotificationPermissionState state) {
		// ACCEPTED leads to NotifySplashScreenCmd and DENIED to SaveNotificationResultCmd; a null
		// result throws NullPointerException at this switch.
		switch (result) {
			case ACCEPTED:
				return Msgs.createWith(state, NotifySplashScreenCmd.INSTANCE);
			case DENIED:
				return Msgs.createWith(state, SaveNotificationResultCmd.INSTANCE);
		}
		// Reached only for an enum constant with no case above.
		throw new NoWhenBranchMatchedException();
	}

	@Override
	public boolean equals(Object p1) {
		if (this == p1) {
			return true;
		} else if (!(p1 instanceof OnCustomPermissionResultMsg)) {
			return false;
		}
		
		return result == ((OnCustomPermissionResultMsg) p1).result;
	}

	public int hashCode() {
		return result.hashCode();
	}

	@Override
	public Object invoke(Object p1) {
		return process((NotificationPermissionState) p1);
	}

	public String toString() {
		return "OnCustomPermissionResultMsg(result=" + result + ")";
	}
}
