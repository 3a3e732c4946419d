package start;

import com.quarato.base.security.jni.NativeLegacy;
import java.security.SecureRandom;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the program's native key library (native-legacy), which is not part of the sources: the library is
 * not loaded, and the key of the preference store is a fresh random one for each run, as on a new device, unless
 * {@code -Dnative.key=<key>} gives one (the backend stand-in, stubs/backend, encrypts the server list under the same).
 */
@Implements(NativeLegacy.class)
public class ShadowNativeLegacy {

    private static final String KEY = System.getProperty("native.key", randomKey());

    @Implementation
    protected static void __staticInitializer__() {
        ReflectionHelpers.setStaticField(NativeLegacy.class, "INSTANCE", ReflectionHelpers.callConstructor(NativeLegacy.class));
    }

    @Implementation
    protected byte[] getKeyBytes() {
        return KEY.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    private static String randomKey() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder key = new StringBuilder();
        for (byte b : bytes) key.append(String.format("%02x", b));
        return key.toString();
    }
}
