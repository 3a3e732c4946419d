/*
 * Exposes MsgFactory.Value through DataKey by forwarding serialName, isValid, descriptor,
 * serialize and deserialize to one PolymorphicJsonSerializer. Encoding writes the inner
 * Status<MsgFactory> directly. Decoding hands the delegate two lambdas, the wrapped form first and
 * the bare form second. The injected EventFilter becomes the delegate's event callback.
 */
package app.serialization2

import app.filter.EventFilter
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import json.polymorphic.DataKey
import json.polymorphic.PolymorphicJsonSerializer
import app.result.Status
import semantics.MsgFactory

/**
 * Adapts PolymorphicJsonSerializer to the typed DataKey interface for
 * MsgFactory.Value; events pass through the injected EventFilter.
 */
class ValueSerializer(eventFilter: EventFilter) : DataKey<MsgFactory.Value> {
    /**
     * The delegate is built once per instance and captures eventFilter in its last lambda.
     */
    private val delegate = PolymorphicJsonSerializer<MsgFactory.Value>(
        "Value",
        buildClassSerialDescriptor("Value"),
        { json, value ->
            val v = value as MsgFactory.Value
            // Only the inner Status is written, so output is the bare form, never the {"value":
            // ...} wrapper.
            json.encodeToJsonElement<Status<MsgFactory>>(v.value)
        },
        listOf(
            // Wrapped form: { "value": ... }
            { json, node ->
                val wrapper = node as? JsonObject
                // A non-object node, or an object without a value key, gives null here instead of
                // throwing; for example a JSON array yields null.
                wrapper?.get("value")?.let {
                    MsgFactory.Value(json.decodeFromJsonElement<Status<MsgFactory>>(it))
                }
            },
            // Bare form: the element itself is the value
            { json, node ->
                MsgFactory.Value(json.decodeFromJsonElement<Status<MsgFactory>>(node))
            }
        ),
        { event -> eventFilter(event) }
    )

    /**
     * The name and validity check come from the delegate, so they always match how it decodes.
     */
    override val serialName: String get() = delegate.serialName

    override fun isValid(value: JsonElement): Boolean = delegate.isValid(value)

    override val descriptor: SerialDescriptor
        get() = delegate.descriptor

    /**
     * The cast holds because both decoders only build MsgFactory.Value.
     */
    override fun deserialize(decoder: Decoder): MsgFactory.Value =
        delegate.deserialize(decoder) as MsgFactory.Value

    /**
     * The value is passed whole; the delegate's encoder lambda unwraps v.value.
     */
    override fun serialize(encoder: Encoder, value: MsgFactory.Value) {
        delegate.serialize(encoder, value)
    }
}
