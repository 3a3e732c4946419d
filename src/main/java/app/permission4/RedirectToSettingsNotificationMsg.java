/*
 * A stateless singleton message that always sends the user to the notification settings screen.
 * The state is returned unchanged with a NavigateCmd that wraps that screen in ActionLogger.
 * Equality depends only on its type, and invoke casts its argument to NotificationPermissionState,
 * throwing ClassCastException for any other type.
 */
package app.permission4;

import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;
import app.permission6.SettingsNotificationPermissionScreen;
import app.router.ActionLogger;
import app.router.RequestHolder;
import navigation.NavigateCmd;
import notification.NotificationPermissionState;

/**
 * Redirect to settings notification message
 */
public final class RedirectToSettingsNotificationMsg implements MessageFunction {
	public static final RedirectToSettingsNotificationMsg INSTANCE = new RedirectToSettingsNotificationMsg();

	private RedirectToSettingsNotificationMsg() {
	}

	public Update handle(NotificationPermissionState state) {
		RequestHolder request = new ActionLogger(SettingsNotificationPermissionScreen.INSTANCE);
		return Msgs.createWith(state, new NavigateCmd(request));
	}

	@Override
	public boolean equals(Object p1) {
		return this == p1 || p1 instanceof RedirectToSettingsNotificationMsg;
	}

	public int hashCode() {
		return 1113947895;
	}

	@Override
	public Object invoke(Object p1) {
		return handle((NotificationPermissionState) p1);
	}

	public String toString() {
		return "RedirectToSettingsNotificationMsg";
	}
}
