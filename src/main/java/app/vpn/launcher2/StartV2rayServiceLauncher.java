package app.vpn.launcher2;

import kotlin.Unit;

import service.V2RayVpnService;

import app.router.BannerContent;
import app.router.WaitRequest;
import app.router.ReplaceHandler;

import app.vpn.service.ConnectV2rayCmd;

import navigation.host.NavHostSource;

/**
 * Stateless singleton. handle and invoke both start the service; invoke also returns Unit.
 */
public final class StartV2rayServiceLauncher implements ReplaceHandler {
    public static final StartV2rayServiceLauncher instance = new StartV2rayServiceLauncher();

    private StartV2rayServiceLauncher() {
    }

    /**
     * Starts the V2Ray VPN service using the provided command's payload.
     *
     * @param startV2rayCommand the ConnectV2rayCmd whose payload will be forwarded to the service
     * @param navHostSource the NavHostSource whose factory will be used to start the service
     */
    public void startService(ConnectV2rayCmd startV2rayCommand, NavHostSource navHostSource) {
        V2RayVpnService.Companion.start(navHostSource.getContext(), startV2rayCommand.getConfig());
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StartV2rayServiceLauncher)) {
            return false;
        }
        // Any instance equals any other, matching the constant hashCode.
        return true;
    }

    @Override
    public void handle(BannerContent command, WaitRequest context) {
        // The casts throw ClassCastException unless the command is a ConnectV2rayCmd and the
        // context a NavHostSource.
        startService((ConnectV2rayCmd) command, (NavHostSource) context);
    }

    @Override
    public int hashCode() {
        return -837939717;
    }

    @Override
    public Object invoke(Object command, Object context) {
        startService((ConnectV2rayCmd) command, (NavHostSource) context);
        return Unit.INSTANCE;
    }

    @Override
    public String toString() {
        return "StartV2rayServiceLauncher";
    }
}
