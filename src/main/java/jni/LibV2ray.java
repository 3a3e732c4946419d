/*
 * Static native entry points whose library is loaded by the static initializer; newV2RayPoint
 * builds a V2RayPoint tied to a CoreCallbackHandler.
 */
package jni;

import android.content.Context;

public abstract class LibV2ray {
    public static native String checkVersionX();

    public static native long measureOutboundDelay(String str, String str2) throws Exception;

    public static native V2RayPoint newV2RayPoint(CoreCallbackHandler coreCallbackHandler, boolean z);

    public static native void setAssetPathEnv(String str);

    public static native void setCertificatePathEnv(String str);

    public static native void setUpAssetManager(Context context);

    public static native void setXUDPBaseKeyEnv(String str);

    static {
        // Runs once on class load; if the library cannot be loaded, class initialization fails
        // with UnsatisfiedLinkError.
        System.loadLibrary("vpn-super-android-v2ray");
    }
}
