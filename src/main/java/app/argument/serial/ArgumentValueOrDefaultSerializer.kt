/*
 * Decodes a Status.Pending from a JSON entry whose key text names an argument and whose value is
 * that argument's default. It does this by forwarding every DataKey member to one
 * PolymorphicJsonSerializer, built once per instance. The same typeArgumentSerializer reads the
 * default value and is passed on to the created argument, so one instance serves one argument
 * type.
 */
package app.argument.serial

import app.result.Status
import json.polymorphic.DataKey
import json.polymorphic.MatcherFactories
import json.polymorphic.PolymorphicJsonSerializer
import json.polymorphic.SingleChildDecoders
import jsonhelpers.QuoteUtil
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import ui.argument.ArgumentValue
import uri.ArgumentKey

class ArgumentValueOrDefaultSerializer(
    private val typeArgumentSerializer: KSerializer<Any?>
) : DataKey<Status.Pending> {

    /**
     * The key matcher gets the prefix "ArgumentValueOrDefault(" and the suffix ")". The single
     * decoder receives the matched string together with a JsonElement.
     */
    private val serializer: PolymorphicJsonSerializer<Status.Pending> =
        SingleChildDecoders.singleChildDecoder(
            "ArgumentValueOrDefault",
            // Values are always written as an empty JSON object.
            { _, _ -> buildJsonObject { } },
            listOf(
                { json: Json, string: String, element: JsonElement ->
                    val key = json.decodeFromString(
                        ArgumentKey.serializer(),
                        QuoteUtil.quote(string)
                    )

                    ArgumentValue.factory.create(
                        key = key.value,
                        defaultValue = json.decodeFromJsonElement(
                            typeArgumentSerializer,
                            element
                        ),
                        serializer = typeArgumentSerializer
                    )
                }
            ),
            MatcherFactories.newKeyMatcher(
                "ArgumentValueOrDefault(",
                ")"
            )
        )

    override val serialName: String
        get() = serializer.serialName

    override fun isValid(element: JsonElement): Boolean {
        return serializer.isValid(element)
    }

    override fun deserialize(decoder: Decoder): Status.Pending {
        return serializer.deserialize(decoder)
    }

    override fun serialize(encoder: Encoder, value: Status.Pending) {
        serializer.serialize(encoder, value)
    }

    override val descriptor: SerialDescriptor
        get() = serializer.descriptor
}
