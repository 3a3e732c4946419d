package start;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;
import jni.CoreCallbackHandler;
import jni.LibV2ray;
import jni.V2RayPoint;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the V2Ray core (the native library behind {@link LibV2ray} and {@link V2RayPoint}), which is not part
 * of the sources. It opens no socket: a point's runLoop reads its config as JSON (failing on one that is not), asks its
 * callbacks to set up the tunnel (setup) and is then running until stopLoop, its SOCKS inbound forwarding to the first
 * outbound's server with its user id (engines.LocalProxies). {@link #runningConfig()} tells the config
 * of the running point.
 */
@Implements(LibV2ray.class)
public class ShadowLibV2ray {

    static final Map<Long, CoreCallbackHandler> handlers = new HashMap<>();
    static final Map<Long, String> configs = new HashMap<>();
    static final Map<Long, Boolean> running = new HashMap<>();
    private static long next;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static V2RayPoint newV2RayPoint(CoreCallbackHandler handler, boolean z) {
        synchronized (ShadowLibV2ray.class) {
            long handle = ++next;
            handlers.put(handle, handler);
            return ReflectionHelpers.callConstructor(V2RayPoint.class, ReflectionHelpers.ClassParameter.from(long.class, handle));
        }
    }

    @Implementation protected static void setUpAssetManager(Context context) { }
    @Implementation protected static void setXUDPBaseKeyEnv(String key) { }
    @Implementation protected static void setAssetPathEnv(String path) { }
    @Implementation protected static void setCertificatePathEnv(String path) { }

    /** The config of the running point, or null. */
    public static synchronized JSONObject runningConfig() throws Exception {
        for (Map.Entry<Long, Boolean> e : running.entrySet()) if (e.getValue()) return new JSONObject(configs.get(e.getKey()));
        return null;
    }

    /** A point of the stand-in core. */
    @Implements(V2RayPoint.class)
    public static class ShadowV2RayPoint {
        @Implementation
        protected boolean getIsRunning(long handle) {
            synchronized (ShadowLibV2ray.class) {
                return running.getOrDefault(handle, false);
            }
        }

        @Implementation
        protected void setConfigureFileContent(long handle, String config) {
            synchronized (ShadowLibV2ray.class) {
                configs.put(handle, config);
            }
        }

        @Implementation
        protected void setDomainName(long handle, String name) {
        }

        @Implementation
        protected String runLoop(long handle, boolean z) throws Exception {
            CoreCallbackHandler handler;
            synchronized (ShadowLibV2ray.class) {
                new JSONObject(configs.get(handle));
                handler = handlers.get(handle);
            }
            if (handler.setup("") != 0) throw new IllegalStateException("v2ray: setup failed");
            synchronized (ShadowLibV2ray.class) {
                running.put(handle, true);
                socks(configs.get(handle), true);
            }
            return "";
        }

        @Implementation
        protected String stopLoop(long handle) {
            synchronized (ShadowLibV2ray.class) {
                if (running.getOrDefault(handle, false)) socks(configs.get(handle), false);
                running.put(handle, false);
            }
            return "";
        }

        /** Opens or closes the config's SOCKS inbounds, forwarding to its first outbound's server with its user id. */
        private static void socks(String config, boolean open) {
            try {
                socksInbounds(config, open);
            } catch (org.json.JSONException e) {
                throw new IllegalStateException("v2ray: " + e.getMessage(), e);
            }
        }

        private static void socksInbounds(String config, boolean open) throws org.json.JSONException {
            JSONObject json = new JSONObject(config);
            org.json.JSONArray inbounds = json.optJSONArray("inbounds");
            org.json.JSONArray outbounds = json.optJSONArray("outbounds");
            JSONObject server = outbounds == null ? null : outbounds.getJSONObject(0).getJSONObject("settings").getJSONArray("vnext").getJSONObject(0);
            for (int i = 0; inbounds != null && server != null && i < inbounds.length(); i++) {
                JSONObject in = inbounds.getJSONObject(i);
                if (!in.optString("protocol").equals("socks")) continue;
                String address = in.optString("listen", "127.0.0.1") + ":" + in.getInt("port");
                if (open) engines.LocalProxies.listen(address, server.getString("address"), server.getJSONArray("users").getJSONObject(0).getString("id"));
                else engines.LocalProxies.close(address);
            }
        }
    }
}
