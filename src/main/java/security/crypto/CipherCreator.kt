/*
 * Builds ciphers from a CipherConfig. Encryption lets the provider choose the IV, and decryption
 * takes the stored IV. The key is fetched once through the KeyConfigMapper.
 */
package security.crypto

import cipher.CipherConfig
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

/**
 * Creates and encapsulates a Cipher instance
 */
internal class CipherCreator(
    private val keySpec: CipherConfig,
    private val keyProvider: KeyConfigMapper
) : CipherFactory {

    /**
     * Resolved on the first cipher creation and then reused. NONE mode gives no guard against
     * concurrent first access.
     */
    private val secretKey by lazy(LazyThreadSafetyMode.NONE) { keyProvider(keySpec) }

    /**
     * Algorithm, block mode and padding join as, for example, "AES/CBC/PKCS7Padding".
     */
    private fun transformation(keySpec: CipherConfig): String =
        "${keySpec.algorithm}/${keySpec.blockMode}/${keySpec.encryptionPadding}"

    override fun createCipher(): Cipher =
        Cipher.getInstance(transformation(keySpec)).apply {
            init(Cipher.ENCRYPT_MODE, secretKey)
        }

    override fun createCipherWithIv(iv: IV): Cipher =
        Cipher.getInstance(transformation(keySpec)).apply {
            // An empty IV means decryption is initialised without parameters.
            if (iv.isEmpty()) {
                init(Cipher.DECRYPT_MODE, secretKey)
            } else {
                init(Cipher.DECRYPT_MODE, secretKey, IvParameterSpec(iv))
            }
        }
}
