/*
 * Manages one Android VPN tun interface for a TunnelController. openTunnel builds it through
 * VpnTunnelSetup with the routes from routeProvider, keeps the descriptor in tunInterface and
 * returns the raw fd number. closeTunnel closes it and clears the field. Results follow the Result
 * convention: a failure object from createFailure, or the plain success value. A second open
 * before a close fails.
 */
package app.vpn6;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import java.util.List;

import app.provider.ListProvider;
import app.tunnel.TunnelController;
import app.vpn5.VpnTunnelConfig;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

public final class VpnTunnel implements TunnelController {
    private final VpnService vpnService;
    private final ListProvider routeProvider;
    private ParcelFileDescriptor tunInterface = null;

    public VpnTunnel(VpnService vpnService, ListProvider routeProvider) {
        this.vpnService = vpnService;
        this.routeProvider = routeProvider;
    }

    @Override
    public void stopService() {
        vpnService.stopSelf();
    }

    @Override
    public Object closeTunnel() {
        Object result;
        try {
            ParcelFileDescriptor fd = tunInterface;
            if (fd == null)
                throw new IllegalStateException("Required value was null.");
            fd.close();
            result = Unit.INSTANCE;
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        // Cleared even when close failed, so a later openTunnel is not blocked.
        tunInterface = null;
        return result;
    }

    @Override
    public Object openTunnel(VpnTunnelConfig config) {
        if (tunInterface != null) {
            IllegalStateException e = new IllegalStateException("you can not open vpn fd twice");
            return ResultKt.createFailure(e);
        }

        Object result = VpnTunnelSetup.establishTunnel(vpnService, config, (List) routeProvider.invoke());
        // establishTunnel yields either a Result failure or the ParcelFileDescriptor itself.
        if (!(result instanceof Result.Failure)) {
            tunInterface = (ParcelFileDescriptor) result;
            // detachFd hands ownership of the descriptor to the caller, who receives the fd as a
            // boxed int.
            return tunInterface.detachFd();
        }
        return result;
    }

    @Override
    public void protectSocket(int socket) {
        // Keeps this socket's traffic outside the VPN, so the tunnel's own connections do not loop
        // back into it.
        vpnService.protect(socket);
    }
}
