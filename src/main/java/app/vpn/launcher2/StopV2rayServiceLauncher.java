package app.vpn.launcher2;

import kotlin.Unit;

import service.V2RayVpnService;

import app.router.BannerContent;
import app.router.WaitRequest;
import app.router.ReplaceHandler;

import app.vpn.service.StopV2rayCommand;

import navigation.host.NavHostSource;

/**
 * Stateless singleton. handle and invoke both stop the service; invoke also returns Unit.
 */
public final class StopV2rayServiceLauncher implements ReplaceHandler {
    public static final StopV2rayServiceLauncher instance = new StopV2rayServiceLauncher();

    private StopV2rayServiceLauncher() {
    }

    /**
     * Stops the V2Ray VPN service for the given command and navigation host source.
     *
     * @param stopV2rayCommand the command indicating the stop operation
     * @param navHostSource the navigation host source supplying the factory used to stop the service
     */
    public void stopService(StopV2rayCommand stopV2rayCommand, NavHostSource navHostSource) {
        // The command is never read; its type only selects this handler.
        V2RayVpnService.Companion.stop(navHostSource.getContext());
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StopV2rayServiceLauncher)) {
            return false;
        }
        return true;
    }

    @Override
    public void handle(BannerContent command, WaitRequest context) {
        // The casts throw ClassCastException unless the command is a StopV2rayCommand and the
        // context a NavHostSource.
        stopService((StopV2rayCommand) command, (NavHostSource) context);
    }

    @Override
    public int hashCode() {
        return 536537399;
    }

    @Override
    public Object invoke(Object command, Object context) {
        stopService((StopV2rayCommand) command, (NavHostSource) context);
        return Unit.INSTANCE;
    }

    @Override
    public String toString() {
        return "StopV2rayServiceLauncher";
    }
}
