package app.crypto

/**
 * Two-way byte transformation (a cipher): [encode] and [decode] are each other's inverse.
 */
interface ByteTransformer {
    suspend fun encode(data: ByteArray): ByteArray

    suspend fun decode(data: ByteArray): ByteArray

    // holder of the interface's single shared companion instance
    companion object SingletonHolder
}
