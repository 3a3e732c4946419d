/*
 * Converts an ArgumentValue to and from a single string value that starts with "@arg/", forwarding
 * every DataKey member to one sealed PolymorphicJsonSerializer. Encoding and decoding mirror each
 * other: the key's JSON string form is unquoted on write and quoted again on read.
 */
package app.argument.serial

import json.polymorphic.DataKey
import json.polymorphic.MatcherFactories
import json.polymorphic.PolymorphicJsonSerializer
import json.polymorphic.PolymorphicSerializers
import jsonhelpers.QuoteUtil
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonElement
import ui.argument.ArgumentValue
import uri.ArgumentKey

class ArgumentValueSerializer(
    private val typeArgumentSerializer: KSerializer<Any?>
) : DataKey<ArgumentValue> {

    private val serializer: PolymorphicJsonSerializer<ArgumentValue> =
        PolymorphicSerializers.createSealedSerializer(
            "ArgumentValue",
            { instance, json ->
                val argumentKey = ArgumentKey.of(instance.ref)
                "@arg/" + QuoteUtil.unquote(json.encodeToString(ArgumentKey.serializer(), argumentKey))
            },
            { json, string ->
                val key = json
                    .decodeFromString(ArgumentKey.serializer(), QuoteUtil.quote(string))
                    .value
                // Decoded values always get rule = null, since nothing about a rule is stored in
                // the string.
                ArgumentValue(ref = key, serializer = typeArgumentSerializer, rule = null)
            },
            MatcherFactories.newValueMatcher("@arg/")
        )

    override val serialName: String
        get() = serializer.serialName

    override fun isValid(element: JsonElement): Boolean {
        return serializer.isValid(element)
    }

    override fun deserialize(decoder: Decoder): ArgumentValue {
        return serializer.deserialize(decoder)
    }

    override fun serialize(encoder: Encoder, value: ArgumentValue) {
        serializer.serialize(encoder, value)
    }

    override val descriptor: SerialDescriptor
        get() = serializer.descriptor
}
