package start;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * What a device gives a VpnService and Robolectric leaves out: its Builder takes the tun interface's settings and
 * establish() gives the interface's descriptor (here a file, as no tun device exists; no traffic goes through it).
 * {@link #lastEstablished()} tells the settings of the last interface established.
 */
@Implements(VpnService.Builder.class)
public class ShadowVpnBuilder {

    /** The settings of an established interface. */
    public static final class Tun {
        public final List<String> addresses = new ArrayList<>();
        public final List<String> routes = new ArrayList<>();
        public final List<String> dnsServers = new ArrayList<>();
        public final List<String> disallowedApplications = new ArrayList<>();
        public int mtu;
        public String session;
    }

    private static Tun last;
    private static int descriptors = 100;

    @RealObject private VpnService.Builder builder;
    private final Tun tun = new Tun();

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        tun.addresses.add(address + "/" + prefixLength);
        return builder;
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        tun.routes.add(address + "/" + prefixLength);
        return builder;
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) {
        tun.dnsServers.add(address);
        return builder;
    }

    @Implementation
    protected VpnService.Builder addDisallowedApplication(String packageName) {
        tun.disallowedApplications.add(packageName);
        return builder;
    }

    @Implementation
    protected VpnService.Builder setMtu(int mtu) {
        tun.mtu = mtu;
        return builder;
    }

    @Implementation
    protected VpnService.Builder setSession(String session) {
        tun.session = session;
        return builder;
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws Exception {
        File device = File.createTempFile("tun", null);
        device.deleteOnExit();
        synchronized (ShadowVpnBuilder.class) {
            last = tun;
        }
        System.out.println("tun interface established: " + tun.session + ", apps left out " + tun.disallowedApplications);
        // Handing the descriptor over (detachFd) reads the native number, which Robolectric cannot: each interface
        // gets a number of its own instead.
        int number = ++descriptors;
        ParcelFileDescriptor file = ParcelFileDescriptor.open(device, ParcelFileDescriptor.MODE_READ_WRITE);
        return new ParcelFileDescriptor(file) {
            @Override
            public int detachFd() {
                return number;
            }

            @Override
            public void close() throws java.io.IOException {
                file.close();
            }
        };
    }

    public static synchronized Tun lastEstablished() {
        return last;
    }
}
