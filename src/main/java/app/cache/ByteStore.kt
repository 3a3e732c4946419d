package app.cache

/**
 * Turns values of [T] into the bytes that a store keeps, and back.
 */
interface ByteStore<T> {
    suspend fun encode(value: T): ByteArray

    suspend fun decode(bytes: ByteArray): T
}
