package serverlogs.entity

/**
 * Outcome of loading the server list from one source; server is the source's address.
 */
sealed class ServerLogResult {
    abstract val server: String

    data class Success(override val server: String) : ServerLogResult()

    data class Failure(override val server: String) : ServerLogResult()
}
