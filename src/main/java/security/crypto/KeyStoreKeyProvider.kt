/*
 * Returns the Android KeyStore secret key stored under a config's alias. When the alias holds no
 * secret key, it generates one inside the KeyStore using the config's algorithm, block mode and
 * padding. The KeyStore and KeyGenerator both come from replaceable factories.
 */
package security.crypto

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import cipher.CipherConfig
import java.security.KeyStore
import java.security.spec.AlgorithmParameterSpec
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

/**
 * Handles Android KeyStore operations
 */
class KeyStoreKeyProvider(
    private val keyStoreProvider: () -> KeyStore = {
        KeyStore.getInstance("AndroidKeyStore", "AndroidKeyStore")
    },
    private val keyGeneratorProvider: (String) -> KeyGenerator = { algorithm ->
        KeyGenerator.getInstance(algorithm, "AndroidKeyStore")
    }
) : KeyConfigMapper {

    private fun createKeySpec(config: CipherConfig): AlgorithmParameterSpec =
        KeyGenParameterSpec.Builder(
            config.alias,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        ).run {
            setBlockModes(config.blockMode)
            setEncryptionPaddings(config.encryptionPadding)
            setUserAuthenticationRequired(false)
            // The cipher must choose its own IV when encrypting, so an encrypting caller cannot
            // pass one. Decryption still accepts an IV.
            setRandomizedEncryptionRequired(true)
            build()
        }

    private fun generateKey(config: CipherConfig): SecretKey {
        val keyGenerator = keyGeneratorProvider(config.algorithm)
        val spec = createKeySpec(config)
        keyGenerator.init(spec)
        return keyGenerator.generateKey()
    }

    fun getOrCreateKey(config: CipherConfig): SecretKey {
        // The store must be loaded before entries can be read. AndroidKeyStore takes no input
        // stream.
        val keyStore = keyStoreProvider().apply { load(null) }

        // A missing alias, or an entry that is not a secret key, yields null, so a new key is
        // generated under that alias.
        val secretKey = (keyStore.getEntry(config.alias, null) as? KeyStore.SecretKeyEntry)?.secretKey

        return secretKey ?: generateKey(config)
    }

    override fun invoke(keySpec: CipherConfig): SecretKey =
        getOrCreateKey(keySpec)
}
