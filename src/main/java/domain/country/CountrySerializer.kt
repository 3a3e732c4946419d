package domain.country

import app.condition.ConditionToken
import app.condition.ConditionTokenSerializer
import app.condition.WrappedConditionSerializer
import app.editorsclosuresSerializers.CountryUsage
import condition.base.Country
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

/**
 * Writes a Country as "Country(<name>)" and reads it back from condition text.
 */
object CountrySerializer : ConditionTokenSerializer<Country> {
    private val serializer: WrappedConditionSerializer<Country> =
        WrappedConditionSerializer(
            prefix = "Country(",
            suffix = ")",
            stringify = { jsonlocal, a -> countryName(jsonlocal, a) },
            rebuild = { jsonlocal, first -> createCountry(jsonlocal, first) }
        )

    private fun countryName(json: Json, a: Country): String {
        val value = a.value
        // The value is JSON-encoded as a string first, so CountryUsage receives it quoted and
        // escaped.
        return CountryUsage.countryFromJson(json.encodeToString(json.serializersModule.serializer<String>(), value))
    }

    private fun createCountry(json: Json, first: String): Country {
        // Rebuild ignores json and wraps the extracted inner text as-is.
        return Country(first)
    }

    override fun serialize(json: Json, value: Country): String = serializer.encode(json, value)

    override fun getChildDescriptor(json: Json, raw: String, start: Int): ConditionToken.ConditionValueToken =
        serializer.getChildDescriptor(json, raw, start)
}
