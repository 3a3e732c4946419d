/*
 * Encodes a Country condition to text and parses it back, and both directions go through one
 * WrappedConditionSerializer. The two private helpers handle the country string, which is
 * JSON-string escaped on encode and unescaped on parse.
 */
package domain.country

import app.condition.ConditionToken
import app.condition.ConditionTokenSerializer
import app.condition.WrappedConditionSerializer
import condition.base.Country
import jsonhelpers.QuoteUtil
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

object CountrySerializer : ConditionTokenSerializer<Country> {
    /**
     * The valueSerializer casts its argument to Country, so it accepts only Country conditions.
     */
    private val serializer: WrappedConditionSerializer =
        WrappedConditionSerializer(
            prefix = "Country(",
            suffix = ")",
            valueSerializer = { jsonlocal, a -> countryName(jsonlocal, a as Country) },
            emptyValueHelper = { jsonlocal, first -> createCountry(jsonlocal, first) }
        )

    private fun countryName(json: Json, a: Country): String {
        val value = a.value
        // The value is JSON-encoded as a string first (quoted and escaped), then unquoted.
        return QuoteUtil.unquote(json.encodeToString(json.serializersModule.serializer<String>(), value))
    }

    /**
     * For example, first FR becomes "FR" and decodes to Country("FR"), while first a\"b decodes to
     * a"b, so escapes written on encode are undone here; a malformed escape makes decodeFromString
     * throw.
     */
    private fun createCountry(json: Json, first: String): Country {
        // Rebuild re-quotes the extracted inner text and JSON-decodes it as a string.
        return Country(json.decodeFromString(json.serializersModule.serializer<String>(), "\"" + first + "\""))
    }

    override fun encode(json: Json, condition: Country): String = serializer.encode(json, condition)

    override fun parseCondition(json: Json, text: String, i: Int): ConditionToken.ConditionValueToken? =
        serializer.parseCondition(json, text, i)
}
