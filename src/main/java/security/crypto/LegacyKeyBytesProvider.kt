/*
 * Supplies legacy key bytes taken directly from a native call each time it is invoked.
 */
package security.crypto

import android.content.Context
import com.quarato.base.security.jni.NativeLegacy
import java.security.MessageDigest

/**
 * Legacy key provider backed by native code
 */
class LegacyKeyBytesProvider(
    private val keyStoreContext: Context,
    private val digestFactory: () -> MessageDigest = { MessageDigest.getInstance("MD5") }
) : KeyBytesSupplier {

    override fun invoke(): ByteArray = NativeLegacy.getKeyBytes()
}
