/*
 * Chooses which notification permission screen to open next from one availability flag. The state
 * is left unchanged and a NavigateCmd wrapped in ActionLogger is issued. Equality and hash depend
 * only on that flag, and invoke casts its argument to the permission state.
 */
package app.permission4;

import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;
import app.network.status.StartMode;
import app.permission6.CouldShowNotificationPermissionScreen;
import app.permission6.CustomPermissionScreen;
import app.router.ActionLogger;
import navigation.NavigateCmd;
import notification.NotificationPermissionState;

/**
 * Permission available handler
 */
public final class OnPermissionAvailableMsg implements MessageFunction {
	private final boolean isPermissionAvailable;

	public OnPermissionAvailableMsg(boolean isPermissionAvailable) {
		this.isPermissionAvailable = isPermissionAvailable;
	}

	public Update process(NotificationPermissionState state) {
		// When permission is available, open the could-show screen without reading the state.
		if (isPermissionAvailable) {
			return Msgs.createWith(
				state,
				new NavigateCmd(
					new ActionLogger(CouldShowNotificationPermissionScreen.INSTANCE)
				)
			);
		
		}
		
		// When permission is unavailable, the custom screen starts in the dialog type of the
		// current screen, so the state must hold a screen at this point.
		StartMode startMode = state.getScreen().getDialogType();
		return Msgs.createWith(
			state,
			new NavigateCmd(
				new ActionLogger(
					new CustomPermissionScreen(startMode)
				)
			)
		);
	}

	@Override
	public boolean equals(Object p1) {
		if (this == p1) {
			return true;
		} else if (!(p1 instanceof OnPermissionAvailableMsg)) {
			return false;
		}
		
		return isPermissionAvailable == ((OnPermissionAvailableMsg) p1).isPermissionAvailable;
	}

	public int hashCode() {
		return Boolean.hashCode(isPermissionAvailable);
	}

	@Override
	public Object invoke(Object p1) {
		return process((NotificationPermissionState) p1);
	}

	public String toString() {
		return "OnPermissionAvailableMsg(isPermissionAvailable=" + isPermissionAvailable + ")";
	}
}
