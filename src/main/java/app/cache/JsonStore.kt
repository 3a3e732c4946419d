/*
 * Turns values of T into JSON text with the given serializer and stores that text as UTF-8 bytes,
 * with both directions running in the supplied coroutine context.
 */
package app.cache

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

class JsonStore<T>(
    private val json: Json,
    private val serializer: KSerializer<T>,
    private val context: CoroutineContext = EmptyCoroutineContext
) : ByteStore<T> {

    override suspend fun encode(value: T): ByteArray =
        withContext(context) { json.encodeToString(serializer, value).encodeToByteArray() }

    /**
     * Reading back simply reverses encode: the bytes are turned into a string, then that string is
     * parsed as JSON.
     */
    override suspend fun decode(bytes: ByteArray): T =
        withContext(context) { json.decodeFromString(serializer, bytes.decodeToString()) }
}
