/*
 * Decides where back navigation from the notification permission flow goes, based on whether
 * notifications are enabled and whether the system prompt was already shown. The state is returned
 * unchanged with one NavigateCmd, and equality and hash use only the enabled flag.
 */
package app.permission4;

import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;
import app.permission6.CouldShowNotificationPermissionScreen;
import app.permission6.PermissionResult;
import app.router.ActionLogger;
import app.router.BackFrom;
import app.router.RequestHolder;
import app.router.NoBannerContent;
import navigation.NavigateCmd;
import notification.NotificationPermissionState;

/**
 * Navigate back handler
 */
public final class OnNavigateBackMsg implements MessageFunction {
	private final boolean isNotificationEnabled;

	public OnNavigateBackMsg(boolean isNotificationEnabled) {
		this.isNotificationEnabled = isNotificationEnabled;
	}

	/**
	 * Carries GRANTED when notifications are enabled and DENIED otherwise, in both cases with no
	 * banner content.
	 */
	private BackFrom.WithResult createPermissionResult() {
		if (isNotificationEnabled) {
			return new BackFrom.WithResult(NoBannerContent.INSTANCE, PermissionResult.GRANTED);
		}
		
		return new BackFrom.WithResult(NoBannerContent.INSTANCE, PermissionResult.DENIED);
	}

	public Update handle(NotificationPermissionState state) {
		// Example: shown=true with enabled=false routes to the could-show screen, shown=false with
		// enabled=false returns DENIED, and enabled=true always returns GRANTED.
		boolean shouldShowPermission = state.isSystemPermissionShown() && !isNotificationEnabled;
		RequestHolder request = shouldShowPermission
			? new ActionLogger(CouldShowNotificationPermissionScreen.INSTANCE)
			: createPermissionResult();
		return Msgs.createWith(state, new NavigateCmd(request));
	}

	@Override
	public boolean equals(Object p1) {
		if (this == p1) {
			return true;
		} else if (!(p1 instanceof OnNavigateBackMsg)) {
			return false;
		}
		
		return isNotificationEnabled == ((OnNavigateBackMsg) p1).isNotificationEnabled;
	}

	public int hashCode() {
		return Boolean.hashCode(isNotificationEnabled);
	}

	@Override
	public Object invoke(Object p1) {
		return handle((NotificationPermissionState) p1);
	}

	public String toString() {
		return "OnNavigateBackMsg(isNotificationEnabled=" + isNotificationEnabled + ")";
	}
}
