/*
 * Encodes bytes with the wrapped transformer, passes the result through mapper, and decodes it as
 * UTF-8 text.
 */
package welveren

class ByteTransformer(private val source: app.crypto.ByteTransformer,
                      private val mapper: (ByteArray) -> ByteArray) {
    suspend fun transform(bytes: ByteArray): String = source.encode(bytes)
            .let(mapper)
            .decodeToString()
}
