package app.remoteconfig2

/** Loads the remote config ahead of its first use. */
interface Preloader {
    suspend fun execute()
}
