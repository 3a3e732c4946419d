/*
 * Wraps a native object identified by a long handle fixed at construction; each public method
 * passes that handle to a matching private native method, so every call acts on the same native
 * instance. The constructor is package-private, so only code in the jni package or native code can
 * create one.
 */
package jni;

public final class V2RayPoint {
    /**
     * Opaque value never read in Java, only passed back to the native methods.
     */
    private final long mNativeHandle;

    private native boolean getIsRunning(long j);

    private native long measureDelay(long j, String str) throws Exception;

    private native long queryStats(long j, String str, String str2);

    private native String runLoop(long j, boolean z) throws Exception;

    private native void setConfigureFileContent(long j, String str);

    private native void setDomainName(long j, String str);

    private native String stopLoop(long j) throws Exception;

    V2RayPoint(long j) {
        this.mNativeHandle = j;
    }

    public boolean getIsRunning() {
        return getIsRunning(this.mNativeHandle);
    }

    public long measureDelay(String str) throws Exception {
        return measureDelay(this.mNativeHandle, str);
    }

    public long queryStats(String str, String str2) {
        return queryStats(this.mNativeHandle, str, str2);
    }

    /**
     * Unboxes the Boolean, so a null argument throws NullPointerException before native code runs.
     */
    public String runLoop(Boolean bool) throws Exception {
        return runLoop(this.mNativeHandle, bool.booleanValue());
    }

    public void setConfigureFileContent(String str) {
        setConfigureFileContent(this.mNativeHandle, str);
    }

    public void setDomainName(String str) {
        setDomainName(this.mNativeHandle, str);
    }

    public String stopLoop() throws Exception {
        return stopLoop(this.mNativeHandle);
    }
}
