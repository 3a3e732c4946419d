/*
 * Extracts the host of an http or https link with dots turned into underscores, and rejects any
 * other link.
 */
package feed.sync

internal class HostNameExtractor : ServerNameProvider {

    companion object {
        private const val HOST_PATTERN = "^https?://([^/?#]+).*$"
    }

    override operator fun invoke(link: String): String {
        return Regex(pattern = HOST_PATTERN).find(input = link)
            ?.groupValues?.get(index = 1)
            ?.replace(oldChar = '.', newChar = '_')
            ?: throw IllegalArgumentException("invalid link = $link")
    }
}
