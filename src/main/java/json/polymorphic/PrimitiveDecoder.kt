package json.polymorphic

import jsonhelpers.QuoteUtil
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

/**
 * Reads a JSON primitive whose content starts with [prefix] (ignoring case): the rest, unquoted
 * when [isQuoted], goes to [decoder]. Any other element gives null.
 */
class PrimitiveDecoder(
    val prefix: String = "",
    val isQuoted: Boolean = false,
    val decoder: (Json, String) -> Any?,
) : (Json, JsonElement) -> Any? {
    override fun invoke(json: Json, element: JsonElement): Any? {
        val content = (element as? JsonPrimitive)?.content ?: return null
        if (!content.startsWith(prefix, ignoreCase = true)) return null
        val rest = content.substring(prefix.length)
        return decoder(json, if (isQuoted) QuoteUtil.unquote(rest) else rest)
    }
}

val List<PrimitiveDecoder>.asSelectors: List<(Json, JsonElement) -> Any?>
    get() = this
