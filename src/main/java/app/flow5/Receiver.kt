package app.flow5

/** One attempt of an ad loading cycle: [receive] gets the attempt's number and gives its result. */
interface Receiver {
    suspend fun receive(i: Int): Result<Unit>
}
