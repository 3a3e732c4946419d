package app.cache

import app.crypto.ByteTransformer
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.withContext

/**
 * Wraps [store]: encoded bytes are passed through [codec] on the way out,
 * and stored bytes go through [codec] before [store] reads them back.
 */
class EncodedStore<T>(
    private val codec: ByteTransformer,
    private val store: ByteStore<T>,
    private val context: CoroutineContext = EmptyCoroutineContext
) : ByteStore<T> {

    /**
     * Stored bytes pass through codec.decode on the way out, and codec.encode reverses that on the
     * way back in.
     */
    override suspend fun encode(value: T): ByteArray =
        withContext(context) {
            val bs = store.encode(value)
            codec.decode(bs)
        }

    /**
     * Round-trips only if codec.encode undoes codec.decode.
     */
    override suspend fun decode(bytes: ByteArray): T = withContext(context) {
        val bs = codec.encode(bytes)
        store.decode(bs)
    }
}
