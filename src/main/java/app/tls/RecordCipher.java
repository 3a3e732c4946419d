/*
 * Common contract for ciphers that encrypt and decrypt whole TLS records, with a factory that
 * picks the implementation from the suite's cipher type, building a GCM or CBC record cipher from
 * the suite and key. Only decrypt declares checked exceptions.
 */
package app.tls;

import tlsmodel.CipherSuite;
import tlsmodel.CipherType;
import tlsmodel.TlsRecord;

import io.ktor.network.tls.TLSException;

import java.io.EOFException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

import kotlin.NoWhenBranchMatchedException;

public interface RecordCipher {

    final class RecordCipherFactory {
        static final RecordCipherFactory INSTANCE = new RecordCipherFactory();

        private RecordCipherFactory() {}

        public final RecordCipher create(CipherSuite cipherSuite, byte[] key) {
            CipherType cipherType = cipherSuite.getCipherType();
            // Switching on a null cipher type throws NullPointerException before any branch runs.
            switch (cipherType) {
                case GCM:
                    return new GcmRecordCipher(cipherSuite, key);
                case CBC:
                    return new CbcRecordCipher(cipherSuite, key);
                default:
                    // Reached for a cipher type with no branch above; this is the Kotlin exception
                    // for an unmatched when.
                    throw new NoWhenBranchMatchedException();
            }
        }
    }

    /**
     * Shared factory reached through the interface as RecordCipher.FACTORY.
     */
    RecordCipherFactory FACTORY = RecordCipherFactory.INSTANCE;

    TlsRecord decrypt(TlsRecord tlsRecord) throws TLSException, EOFException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException;

    TlsRecord encrypt(TlsRecord tlsRecord);
}
