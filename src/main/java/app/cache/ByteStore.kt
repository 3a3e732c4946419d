package app.cache

/**
 * Turns values of [T] into the bytes that a store keeps, and back.
 */
interface ByteStore<T> {
    suspend fun encode(u: T): ByteArray

    suspend fun decode(u: ByteArray): T
}
