package app.serverlist

import app.connect3.ServerListConfigKey
import app.filters.TransformServerFilter
import app.connect3.ServerFilterField
import app.servers.ServerKeyFormats
import kotlinx.coroutines.flow.first

/**
 * Used to replace placeholders in server key formats.
 */
class PlaceholderResolver(
    private val keySource: ServerListConfigKey,
    private val transform: TransformServerFilter
) : ResolvingAction {

    /**
     * Takes only the current key formats, not later updates. transform() is called again for each
     * format.
     */
    override suspend fun resolveAll(): List<String> =
        keySource.observe(ServerKeyFormats).first().map { key ->
            val map = transform()
            replacePlaceholders(key, map)
        }

    private fun replacePlaceholders(
        s: String,
        map: Map<String, String>
    ) = placeholderPattern.replace(s) { match -> map.getValue(match.groupValues[1]) }

    companion object {
        // Matches "{key}" for the key of every filter field
        private val placeholderPattern = Regex(
            "\\{(" +
                    ServerFilterField.entries.joinToString("|") {
                        it.key
                    } +
                    ")\\}"
        )
    }
}
