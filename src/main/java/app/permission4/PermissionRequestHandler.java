/*
 * Maps the user's permission answer to the next navigation step, depending on whether the system
 * prompt was already shown. On the first grant, the copied state marks the prompt as shown before
 * the system screen opens, so a later call on that state takes the back-with-result path. No
 * equals or hashCode is defined, so instances compare by identity.
 */
package app.permission4;

import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;
import app.network.status.StartMode;
import app.permission6.CustomPermissionScreen;
import app.permission6.PermissionResult;
import app.permission6.SystemNotificationPermissionScreen;
import app.router.ActionLogger;
import app.router.BackFrom;
import app.router.NoBannerContent;
import navigation.NavigateCmd;
import notification.NotificationPermissionState;

/**
 * Handler for processing user permission response
 */
public final class PermissionRequestHandler implements MessageFunction {
	private final boolean granted;

	public PermissionRequestHandler(boolean granted) {
		this.granted = granted;
	}

	private Update denyOrIgnore(NotificationPermissionState state) {
		// On this path a grant returns IGNORED and a refusal returns DENIED, both with no banner
		// content.
		if (granted) {
			return Msgs.createWith(
				state,
				new NavigateCmd(new BackFrom.WithResult(NoBannerContent.INSTANCE, PermissionResult.IGNORED))
			);
		}
		
		return Msgs.createWith(
			state,
			new NavigateCmd(new BackFrom.WithResult(NoBannerContent.INSTANCE, PermissionResult.DENIED))
		);
	}

	public Update handle(NotificationPermissionState state) {
		if (state.isSystemPermissionShown()) {
			return denyOrIgnore(state);
		} else if (granted) {
			// copy with the first value set and the screen kept (mask 2)
			return Msgs.createWith(
				state.copy(true, state.getScreen()),
				new NavigateCmd(
					new ActionLogger(SystemNotificationPermissionScreen.INSTANCE)
				)
			);
		}
		
		// A refusal before the system prompt opens the custom screen in the current screen's
		// dialog type.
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
	public Object invoke(Object p1) {
		return handle((NotificationPermissionState) p1);
	}
}
