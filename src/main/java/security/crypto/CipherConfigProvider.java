/*
 * Builds a new CipherConfig on each invoke. The supplier's key bytes are decoded as UTF-8 into a
 * key string and paired with the AES, CBC and PKCS7Padding names.
 */
package security.crypto;

import kotlin.jvm.functions.Function0;

import cipher.CipherConfig;

public final class CipherConfigProvider implements Function0<CipherConfig> {
    private final KeyBytesSupplier keySource;

    public CipherConfigProvider(KeyBytesSupplier keySource) {
        this.keySource = keySource;
    }

    private final String decodeKey() {
        // The supplier is called again on every invoke, so each config reflects its current bytes.
        byte[] keyBytes = (byte[]) this.keySource.invoke();
        return new String(keyBytes, kotlin.text.Charsets.UTF_8);
    }

    @Override
    public CipherConfig invoke() {
        String key = decodeKey();
        return new CipherConfig("", key, "AES", "CBC", "PKCS7Padding");
    }
}
