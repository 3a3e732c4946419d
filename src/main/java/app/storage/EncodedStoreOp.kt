/*
 * Encodes a string by transforming its bytes, running them through the store's decode and
 * rendering the result as text, which is URL-safe Base64 by default.
 */
package app.storage

import android.util.Base64
import app.crypto.ByteTransformer

class EncodedStoreOp(
    private val store: ByteTransformer,
    private val transform: (ByteArray) -> ByteArray,
    private val finish: (ByteArray) -> String = Base64Encoder::encodeBase64,
) : storage.DataStore {

    override suspend fun invoke(s: String): String {
        // toByteArray uses UTF-8 here.
        return store.decode(transform(s.toByteArray())).let(finish)
    }

    private object Base64Encoder {

        // URL-safe alphabet, single line, no '=' padding
        fun encodeBase64(bs: ByteArray): String {
            return Base64.encodeToString(bs, Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE)
        }
    }
}
