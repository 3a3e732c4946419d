package app.serverlist

/**
 * Brings the stored server list up to date; the splash screen runs it while it loads.
 */
interface Resolver {
    suspend fun resolve(): Result<*>
}
