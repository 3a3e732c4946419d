/*
 * Reads the configured list of server key formats once and fills each "{key}" placeholder in them
 * from the map that transform returns. The pattern lists the keys of all filter fields, so other
 * braced text stays as it is.
 */
package app.serverlist

import app.connect3.ServerListConfigKey
import app.connect3.ServerFilterField
import app.connection.StateReducer
import app.remoteconfig2.EffectMapper
import kotlinx.coroutines.flow.first

/**
 * Used to replace placeholders in server key formats.
 */
class PlaceholderResolver(
    private val keySource: EffectMapper,
    private val transform: StateReducer
) : StateFactory {

    override suspend fun invoke(): List<String> =
        (keySource.map(ServerListConfigKey.instance).first() as List<*>).map { key ->
            val map = transform()
            replacePlaceholders(key as String, map)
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
