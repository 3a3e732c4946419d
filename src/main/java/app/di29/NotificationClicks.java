/*
 * Recognises and dispatches clicks on two notification routes, a connection one and a disabled
 * one, by checking the route of a PathEvent.
 */
package app.di29;

import app.router.PathEvent;
import app.router.RouteKt;

import kotlin.jvm.functions.Function0;

public abstract class NotificationClicks {
    public static final boolean isNotificationClick(PathEvent $this$isNotificationClick) {
        return RouteKt.routeContains($this$isNotificationClick, "/notification/click_notification_connection")
                || RouteKt.routeContains($this$isNotificationClick, "/notification/click_notification_disabled");
    }

    /**
     * Runs at most one callback. The connection path is tested first, so an event matching both
     * runs only onConnection, and an event matching neither runs nothing.
     */
    public static final void handleNotificationClick(PathEvent $this$handleNotificationClick,
            Function0 onConnection, Function0 onDisabled) {
        if (RouteKt.routeContains($this$handleNotificationClick, "/notification/click_notification_connection")) {
            onConnection.invoke();
        } else if (RouteKt.routeContains($this$handleNotificationClick,
                "/notification/click_notification_disabled")) {
            onDisabled.invoke();
        }
    }
}
