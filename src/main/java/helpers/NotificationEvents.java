/*
 * Classifies banner content by its route; only a PathEvent can match, and each check asks whether
 * the route contains a fixed path. Connection clicks map the start path to CONNECT and the stop
 * path to DISCONNECT, with NONE for any other content.
 */
package helpers;

import app.router.BannerContent;
import app.router.PathEvent;
import app.router.RouteKt;
import app.state5.ConnectionState;

public abstract class NotificationEvents {
    public static final boolean isAccountCreated(BannerContent content) {
        return content instanceof PathEvent && RouteKt.routeContains((PathEvent) content, "/account-created");
    }

    public static final boolean isConnectionClick(BannerContent content) {
        if (content instanceof PathEvent) {
            return isConnectionClickEvent((PathEvent) content);
        }
        return false;
    }

    private static final boolean isConnectionClickEvent(PathEvent route) {
        return RouteKt.routeContains(route, "/notification/click_start_connection") || RouteKt.routeContains(route, "/notification/click_stop_connection");
    }

    public static final ConnectionState getConnectionAction(BannerContent content) {
        if (!(content instanceof PathEvent)) {
            return ConnectionState.NONE;
        }
        PathEvent route = (PathEvent) content;
        // If a route contains both paths, the start path is tested first, so CONNECT wins.
        return RouteKt.routeContains(route, "/notification/click_start_connection") ? ConnectionState.CONNECT : RouteKt.routeContains(route, "/notification/click_stop_connection") ? ConnectionState.DISCONNECT : ConnectionState.NONE;
    }
}
