package feed.sync

/** Logs an analytics event by its name, with no parameters. */
fun interface SyncAnalytics {
    fun logEvent(tag: String)
}
