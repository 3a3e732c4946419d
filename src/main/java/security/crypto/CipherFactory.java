/*
 * Contract for producing javax.crypto Cipher objects, with or without a caller-supplied
 * initialization vector; both methods declare the JCA checked exceptions that callers must handle.
 * The shared factory field hands out a CipherCreator built from a CipherConfig and a
 * KeyConfigMapper, which is a function from that config to a SecretKey.
 */
package security.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

import cipher.CipherConfig;

public interface CipherFactory {
    public static final CipherFactoryProvider factory = CipherFactoryProvider.instance;

    Cipher createCipher() throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException;

    Cipher createCipherWithIv(byte[] initializationVector) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException;

    static final class CipherFactoryProvider {
        static final CipherFactoryProvider instance = new CipherFactoryProvider();

        private CipherFactoryProvider() {
        }

        public final CipherFactory create(CipherConfig cipherConfig, KeyConfigMapper keyConfigMapper) {
            return new CipherCreator(cipherConfig, keyConfigMapper);
        }
    }
}
