package app.serverlist

/**
 * Synchronises the stored server list with its sources; fails when no source could be loaded.
 */
interface ValueMapper : suspend () -> Result<Unit>
