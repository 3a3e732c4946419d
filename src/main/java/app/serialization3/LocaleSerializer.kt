/*
 * Serializes a LocaleHolder as a condition token framed as Locale(...). The payload is the
 * locale's JSON encoding passed through unquote. Parsing reverses this by passing the payload
 * through quote before decoding it into a new LocaleHolder.
 */
package app.serialization3

import app.condition.ConditionToken
import app.condition.ConditionTokenSerializer
import app.condition.WrappedConditionSerializer
import app.jsonhelpers.quote
import app.jsonhelpers.unquote
import app.localeholder.LocaleHolder
import locale.Locale as Locale2
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

object LocaleSerializer : ConditionTokenSerializer {
    /**
     * The codec handles the prefix and suffix framing, while the two lambdas convert only the
     * inner payload. Each lambda looks up the Locale serializer from the given Json's serializers
     * module.
     */
    private val codec = WrappedConditionSerializer(
        prefix = "Locale(",
        suffix = ")",
        encodePayload = { json, value ->
            val localeSerializer = json.serializersModule.serializer<Locale2>()
            val encoded = json.encodeToString(localeSerializer, value.locale)
            unquote(encoded)
        },
        decodePayload = { json, payload ->
            val quoted = quote(payload)
            val decoded = json.decodeFromString(json.serializersModule.serializer<Locale2>(), quoted)
            LocaleHolder(decoded)
        }
    )

    fun encode(json: Json, value: LocaleHolder): String = codec.render(json, value)

    /**
     * The cast is unchecked, so any value that is not a non-null LocaleHolder makes it throw.
     */
    override fun serialize(json: Json, value: Any?): String = encode(json, value as LocaleHolder)

    override fun parseCondition(json: Json, input: String, startIndex: Int): ConditionToken.ConditionValueToken =
        codec.parseCondition(json, input, startIndex)
}
