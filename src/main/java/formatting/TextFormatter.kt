package formatting

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/** Stored JSON (the IP lookups) laid out for reading; text that is not JSON is returned as it is. */
object TextFormatter {
    private val pretty = Json { prettyPrint = true }

    @JvmStatic
    fun format(json: String): String = runCatching {
        pretty.encodeToString(JsonElement.serializer(), Json.parseToJsonElement(json))
    }.getOrDefault(json)
}
