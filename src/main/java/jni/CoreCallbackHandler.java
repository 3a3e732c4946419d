/*
 * Callbacks handed to LibV2ray.newV2RayPoint; most hooks report an int result.
 */
package jni;

public interface CoreCallbackHandler {
    int onEmitStatus(long j, String str);

    int prepare();

    boolean protect(int i);

    int setup(String str);

    int shutdown();
}
