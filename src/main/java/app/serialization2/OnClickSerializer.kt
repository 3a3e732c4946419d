/*
 * Serializes OnClick semantics properties by passing them to a PolymorphicDecoders serializer
 * under the discriminator "OnClick". The payload is the click's AccessibilityAction, written with
 * an AccessibilityAction serializer whose type argument is the module's MsgFactory serializer. The
 * action's message factory therefore goes through the same polymorphic MsgFactory dispatch.
 * Decoding accepts the action either wrapped under "accessibilityAction" or as the whole element.
 */
package app.serialization2

import kotlinx.serialization.serializer
import json.polymorphic.DataKey
import json.polymorphic.PolymorphicDecoders
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import semantics.AccessibilityAction
import semantics.MsgFactory
import semantics.OnClick
import semantics.SemanticsBase

object OnClickSerializer : KSerializer<OnClick>, DataKey<OnClick> {

    /**
     * The cast on the action lets it be passed to the serializer typed for
     * AccessibilityAction<MsgFactory>; the generic argument is erased and not checked at run time.
     */
    private val serializer =
        PolymorphicDecoders.decodeWith<SemanticsBase, OnClick>(
            discriminatorValue = "OnClick",
            encodeToJsonElement = { json, value ->
                json.encodeToJsonElement(
                    AccessibilityAction.serializer(
                        json.serializersModule.serializer<MsgFactory>(),
                    ),
                    value.accessibilityAction as AccessibilityAction<MsgFactory>,
                )
            },
            decoders = listOf(
                { json, element ->
                    (element as? JsonObject)?.get("accessibilityAction")?.let {
                        // This decoder returns null for a non-object or an object without
                        // "accessibilityAction", which leaves the next decoder to read the element
                        // itself as the action.
                        OnClick(
                            accessibilityAction = json.decodeFromJsonElement(
                                AccessibilityAction.serializer(
                                    json.serializersModule.serializer<MsgFactory>(),
                                ),
                                it,
                            ),
                        )
                    }
                },
                { json, element ->
                    OnClick(
                        accessibilityAction = json.decodeFromJsonElement(
                            AccessibilityAction.serializer(
                                json.serializersModule.serializer<MsgFactory>(),
                            ),
                            element,
                        ),
                    )
                },
            ),
        )

    override val serialName = serializer.serialName

    override fun isValid(element: JsonElement): Boolean = serializer.isValid(element)

    override val descriptor: SerialDescriptor
        get() = serializer.descriptor

    override fun deserialize(decoder: Decoder): OnClick {
        return serializer.deserialize(decoder) as OnClick
    }

    fun encodeOnClick(encoder: Encoder, value: OnClick) {
        serializer.serialize(encoder, value)
    }

    /**
     * Goes through encodeOnClick so direct calls and the KSerializer path share one encoding.
     */
    override fun serialize(encoder: Encoder, value: OnClick) {
        encodeOnClick(encoder, value)
    }
}
