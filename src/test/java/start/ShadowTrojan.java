package start;

import com.quarato.feature.vpn.superproto.JNIHelper;
import com.quarato.feature.vpn.superproto.data.callback.JNIListener;
import java.io.File;
import java.nio.file.Files;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the Super protocol's native library ("trojan", behind {@link JNIHelper}), which is not part of the
 * sources: its local proxy runs from a JSON config file. It opens no socket: start reads the config as the library
 * would and fails on a missing or incomplete one (no server, port or password, a certificate file that is not there)
 * or when already running; it then runs until stop, its local address forwarding to the server with the first password
 * (engines.LocalProxies). {@link #running()} tells the config it runs with.
 */
@Implements(JNIHelper.class)
public class ShadowTrojan {

    private static JSONObject running;
    private static String local;

    @Implementation
    protected static void __staticInitializer__() {
        ReflectionHelpers.setStaticField(JNIHelper.class, "INSTANCE", ReflectionHelpers.callConstructor(JNIHelper.class));
    }

    @Implementation
    protected void start(String config, JNIListener listener) throws Exception {
        JSONObject json = new JSONObject(new String(Files.readAllBytes(new File(config).toPath()), "UTF-8"));
        if (json.getString("remote_addr").isEmpty()) throw new IllegalArgumentException("trojan: no remote_addr");
        if (json.getInt("remote_port") <= 0 || json.getInt("local_port") <= 0) throw new IllegalArgumentException("trojan: bad port");
        if (json.getJSONArray("password").length() == 0) throw new IllegalArgumentException("trojan: no password");
        if (!new File(json.getJSONObject("ssl").getString("cert")).isFile()) throw new IllegalArgumentException("trojan: no certificate");
        synchronized (ShadowTrojan.class) {
            if (running != null) throw new IllegalStateException("trojan: already running");
            running = json;
            local = json.getString("local_addr") + ":" + json.getInt("local_port");
        }
        engines.LocalProxies.listen(local, json.getString("remote_addr"), json.getJSONArray("password").getString(0));
    }

    @Implementation
    protected void stop() {
        synchronized (ShadowTrojan.class) {
            if (running != null) engines.LocalProxies.close(local);
            running = null;
        }
    }

    public static synchronized JSONObject running() {
        return running;
    }
}
