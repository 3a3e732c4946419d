/*
 * Serializes Include values through one polymorphic JSON delegate that is given two decoders, the
 * full form first. IncludeDecoder handles an object carrying both "link" and "extraArguments", and
 * ShortIncludeDecoder treats any element without a "link" key as the link itself. The caller's
 * linkResolver is used only on extra argument values, and every DataKey member forwards to the
 * delegate.
 */
package app.content.serializers

import app.dynamiccontent.entity.Include
import app.textdata.TextData
import uri.ArgumentKey
import uri.UriSafeString
import json.polymorphic.DataKey
import json.polymorphic.decodeSerialized
import json.polymorphic.PolymorphicJsonSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject

class IncludeSerializer(private val linkResolver: (JsonElement) -> Any?) : DataKey<Include> {
    /**
     * The cast is checked at runtime only against the PolymorphicJsonSerializer class, not its
     * Include type argument, which is why the unchecked warning is suppressed.
     */
    @Suppress("UNCHECKED_CAST")
    private val delegate: PolymorphicJsonSerializer<Include> =
        decodeSerialized(
            "Include",
            Include.serializer(),
            decoders = listOf(
                IncludeDecoder(linkResolver),
                ShortIncludeDecoder,
            ),
        ) as PolymorphicJsonSerializer<Include>

    override val serialName get() = delegate.serialName

    override fun isValid(element: JsonElement) = delegate.isValid(element)

    override fun deserialize(decoder: Decoder) =
        delegate.deserialize(decoder)

    override fun serialize(
        encoder: Encoder,
        value: Include,
    ) {
        delegate.serialize(encoder, value)
    }

    override val descriptor get() = delegate.descriptor

    // Full form: an object with "link" and "extraArguments".
    private class IncludeDecoder(private val linkResolver: (JsonElement) -> Any?) : Function2<Json, JsonElement, Include?> {
        private fun decodeInclude(
            json: Json,
            element: JsonElement,
        ): Include? {
            // Non-objects return null here; ShortIncludeDecoder builds a link-only Include from
            // them.
            if (element !is JsonObject) return null
            val linkData = element["link"]
            val extraArgumentsData = element["extraArguments"]
            // Both keys must be present. An object with only "link" returns null here and also
            // from ShortIncludeDecoder, because it contains "link", so neither decoder builds it.
            // Example: {"link":"a","extraArguments":{"id":"x"}} gives link decoded from "a" and
            // one entry, ArgumentKey.parse("id") to linkResolver("x") cast to UriSafeString. A
            // non-object "extraArguments" throws in jsonObject, and two names that parse to the
            // same key keep only the later one in toMap.
            if (linkData != null && extraArgumentsData != null) {
                // Each argument value is re-encoded to a JsonElement and passed through
                // linkResolver. The map holds the resolver's result, which may be null, keyed by
                // ArgumentKey.parse(name).
                return Include(
                    link =
                    json.decodeFromJsonElement<TextData>(linkData),
                    extraArguments =
                    extraArgumentsData.jsonObject
                        .map { (argumentName, argumentValue) ->
                            ArgumentKey.parse(argumentName) to
                                linkResolver(json.encodeToJsonElement(argumentValue)) as UriSafeString
                        }.toMap(),
                )
            }
            return null
        }

        override fun invoke(
            p1: Json,
            p2: JsonElement,
        ): Include? = decodeInclude(p1, p2)
    }

    // Short form: the whole element is the link itself.
    private object ShortIncludeDecoder : Function2<Json, JsonElement, Include?> {
        private fun decodeInclude(
            json: Json,
            element: JsonElement,
        ): Include? {
            // An object containing "link" is left to the full form. Strings and objects without
            // "link" are decoded whole as TextData.
            return if (element is JsonObject && element.containsKey("link")) {
                null
            } else {
                // extraArguments is not passed, so Include's own default applies.
                Include(
                    link =
                    json.decodeFromJsonElement<TextData>(element),
                )
            }
        }

        override fun invoke(
            p1: Json,
            p2: JsonElement,
        ): Include? = decodeInclude(p1, p2)
    }
}
