/*
 * Builds javax.crypto ciphers for a single TLS record under the suite's AEAD mode, either
 * decrypting with server-side key material or encrypting with client-side material. Both paths
 * derive key and IV from the given secret, form the nonce from the fixed IV followed by the 8-byte
 * sequence number, set the suite's tag length, and feed 13 bytes of additional authenticated data:
 * an 8-byte counter, the content type, version bytes 3 and 3, and a 2-byte length. Decryption
 * declares its checked exceptions; encryption rethrows them undeclared.
 */
package app.tls;

import tlsmodel.CipherSuite;
import tlsmodel.ContentType;
import tlsmodel.KeyMaterial;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class GcmCipherFactory {

    public static final Cipher createDecryptor(CipherSuite cipherSuite, byte[] serverWriteKey, ContentType contentType, int encrypted, long sequenceNumber, long serialNumber) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        return GcmCipherFactory.initDecryptor(cipherSuite, serverWriteKey, contentType, encrypted, sequenceNumber, serialNumber);
    }

    public static final Cipher createEncryptor(CipherSuite cipherSuite, byte[] masterSecret, ContentType contentType, int encrypted, long sequenceNumber, long serialNumber) {
        return GcmCipherFactory.initEncryptor(cipherSuite, masterSecret, contentType, encrypted, sequenceNumber, serialNumber);
    }

    private static final Cipher initDecryptor(CipherSuite cipherSuite, byte[] serverWriteKey, ContentType contentType, int encrypted, long sequenceNumber, long serialNumber) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        SecretKeySpec key;
        byte[] nonce;
        Cipher instance = Cipher.getInstance(cipherSuite.getJdkCipherName());
        key = KeyMaterial.serverKey(serverWriteKey, cipherSuite);
        // Copying to ivLength zero-pads past the fixed IV, and the sequence number then fills the
        // tail from offset fixedIvLength; for example, a fixed length of 4 and ivLength of 12
        // leave 8 bytes for the number.
        nonce = Arrays.copyOf(KeyMaterial.serverIV(serverWriteKey, cipherSuite), cipherSuite.getIvLength());
        ByteUtils.putLong(nonce, cipherSuite.getFixedIvLength(), sequenceNumber);
        // Mode 2 is Cipher.DECRYPT_MODE; the tag length is given in bits, so a 16-byte tag becomes
        // 128.
        instance.init(2, key, new GCMParameterSpec(cipherSuite.getTagLength() * 8, nonce));
        // Plaintext length is the record length minus the explicit nonce and the tag; for example,
        // 100 encrypted bytes with ivLength 12, fixed 4 and a 16-byte tag give 100 - 8 - 16 = 76.
        int contentSize = encrypted - (cipherSuite.getIvLength() - cipherSuite.getFixedIvLength()) - cipherSuite.getTagLength();
        // The length field in the AAD is 2 bytes, so 65536 or more cannot be encoded and the
        // method throws instead.
        if(contentSize >= 65536) {
            String message = "Content size should fit in 2 bytes, actual: " + contentSize;
            throw new IllegalStateException(message.toString());
        }
        byte[] aad = new byte[13];
        // AAD layout: bytes 0 to 7 hold serialNumber, byte 8 the content type code, bytes 9 and 10
        // the TLS 1.2 record version, bytes 11 and 12 the length.
        ByteUtils.putLong(aad, 0, serialNumber);
        aad[8] = (byte)contentType.getCode();
        aad[9] = (byte)3;
        aad[10] = (byte)3;
        ByteUtils.putShort(aad, 11, ((short)contentSize));
        instance.updateAAD(aad);
        return instance;
    }

    private static final Cipher initEncryptor(CipherSuite cipherSuite, byte[] secret, ContentType contentType, int encrypted, long sequenceNumber, long serialNumber) {
        Cipher cipherInstance;
        SecretKeySpec key;
        byte[] nonce;
        try {
            cipherInstance = Cipher.getInstance(cipherSuite.getJdkCipherName());
            key = KeyMaterial.clientKey(secret, cipherSuite);
            nonce = Arrays.copyOf(KeyMaterial.clientIV(secret, cipherSuite), cipherSuite.getIvLength());
            ByteUtils.putLong(nonce, cipherSuite.getFixedIvLength(), sequenceNumber);
            // Mode 1 is Cipher.ENCRYPT_MODE; the AAD below uses the encrypted argument directly as
            // its length field, with nothing subtracted.
            cipherInstance.init(1, key, new GCMParameterSpec(cipherSuite.getTagLength() * 8, nonce));
            byte[] aad = new byte[13];
            ByteUtils.putLong(aad, 0, serialNumber);
            aad[8] = (byte)contentType.getCode();
            aad[9] = (byte)3;
            aad[10] = (byte)3;
            ByteUtils.putShort(aad, 11, ((short)encrypted));
            cipherInstance.updateAAD(aad);
            return cipherInstance;
        }
        catch(Throwable th) {
            // Any failure, checked crypto exceptions included, is rethrown as is through
            // sneakyThrow, so this method needs no throws clause.
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter lets the compiler treat the throw as unchecked; the
        // declared RuntimeException is never returned.
        throw (T) thrown;
    }
}
