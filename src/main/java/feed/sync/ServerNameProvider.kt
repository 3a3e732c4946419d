package feed.sync

/**
 * The name of a server list source for analytics: the host of its address.
 */
fun interface ServerNameProvider {
    operator fun invoke(link: String): String
}
