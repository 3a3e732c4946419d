/*
 * Stateless shared KeyConfigMapper that turns a CipherConfig into a SecretKeySpec. The config's
 * key string is encoded back to UTF-8 bytes and tagged with the config's algorithm name, so a
 * 16-character ASCII key gives 16 key bytes.
 */
package security.crypto;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import cipher.CipherConfig;

public final class SecretKeyCreator implements KeyConfigMapper {
    public static final SecretKeyCreator instance = new SecretKeyCreator();

    private SecretKeyCreator() {
    }

    public SecretKey toSecretKey(CipherConfig cipherConfig) {
        byte[] bytes = cipherConfig.getKey().getBytes(kotlin.text.Charsets.UTF_8);
        return new SecretKeySpec(bytes, cipherConfig.getAlgorithm());
    }

    @Override // kotlin.jvm.functions.Function1
    public SecretKey invoke(CipherConfig obj) {
        return toSecretKey((CipherConfig) obj);
    }
}
