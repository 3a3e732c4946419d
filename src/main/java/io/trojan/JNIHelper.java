/*
 * Singleton bridge; initializing the class loads the jni-helper library before start or stop can
 * reach their native code.
 */
package io.trojan;

import androidx.annotation.Keep;

import com.quarato.trojan.data.callback.JNIListener;

@Keep
public final class JNIHelper {

    public static final JNIHelper INSTANCE = new JNIHelper();

    private JNIHelper() {
    }

    static {
        System.loadLibrary("jni-helper");
    }

    public final native void start(String path, JNIListener listener);

    public final native void stop();
}
