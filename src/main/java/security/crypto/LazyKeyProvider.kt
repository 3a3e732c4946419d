package security.crypto

import android.content.Context
import cipher.CipherConfig
import javax.crypto.SecretKey

/**
 * Provides the strategy on how to pass the key.
 * Lazy initialization provided
 * */
class LazyKeyProvider(private val keyStoreContext: Context) : KeyConfigMapper {
    /**
     * Unsynchronized, so concurrent first calls may each build a KeyStoreKeyProvider; nothing is
     * built before the first getKey.
     */
    private val lazyProvider = lazy(LazyThreadSafetyMode.NONE) {
       KeyStoreKeyProvider()
    }

    private val provider by lazyProvider

    fun getKey(spec: CipherConfig): SecretKey = provider.invoke(spec)

    override fun invoke(spec: CipherConfig): SecretKey = getKey(spec)
}
