/*
 * Handles back navigation as a singleton NavigationDispatcher. isBackRequest checks whether a
 * PathEvent's route contains "/back". Both invoke and dispatch end in navigateBack, which tells
 * the host's controller to navigate with the default handler from NavigationActions.
 */
package app.navigation6;

import app.router.NavigationActions;
import app.router.NavigationDispatcher;
import app.router.PathEvent;
import app.router.RequestHolder;
import app.router.RouteKt;
import app.router.WaitRequest;

import kotlin.Unit;

import navigation.host.NavHostController;
import navigation.host.NavHostSource;

public final class BackNavigation implements NavigationDispatcher {
    public static final BackNavigation INSTANCE;

    private BackNavigation() {
    }

    public final void navigateBack(RequestHolder holder, NavHostSource navHostProvider) {
        // The holder is not read; only the host source decides which controller navigates.
        NavHostController.forSource(navHostProvider).navigate(NavigationActions.getDefaultHandler());
    }

    public final boolean isBackRequest(PathEvent event) {
        return RouteKt.routeContains(event, "/back");
    }

    @Override
    public Object invoke(Object holder, Object source) {
        // Generic function entry point. It casts both arguments, so wrong types throw
        // ClassCastException, and it returns Unit.
        this.navigateBack((RequestHolder) holder, (NavHostSource) source);
        return Unit.INSTANCE;
    }

    @Override
    public void dispatch(RequestHolder holder, WaitRequest source) {
        // The WaitRequest is cast to NavHostSource, so a source of another type throws
        // ClassCastException.
        this.navigateBack(holder, (NavHostSource) source);
    }

    static {
        BackNavigation instance = new BackNavigation();
        INSTANCE = instance;
    }
}
