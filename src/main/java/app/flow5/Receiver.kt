package app.flow5

/** One attempt of an ad loading cycle. */
interface Receiver {
    /**
     * Receives one int, the attempt's number, and gives the attempt's result.
     */
    suspend fun receive(i: Int): Result<Unit>
}
