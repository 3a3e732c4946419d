package serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonPrimitive
import json.polymorphic.PolymorphicJsonSerializer
import uri.ArgumentKey

internal object ArgumentSerializer : KSerializer<ArgumentKey> {

    /**
     * The key is written as a bare JSON string of its value and read back through ArgumentKey.parse,
     * so the wire form is a plain string.
     */
    private val serializer : PolymorphicJsonSerializer<ArgumentKey> =
        PolymorphicJsonSerializer("ArgumentKey",
                                  PrimitiveSerialDescriptor("ArgumentKey", PrimitiveKind.STRING),
                                  { json, key -> json.encodeToJsonElement(key.value) },
                                  listOf({ _, jsonElement -> ArgumentKey.parse(jsonElement.jsonPrimitive.content) }))

    /**
     * The descriptor is taken from the wrapped serializer, so both report the same STRING kind.
     */
    override val descriptor : SerialDescriptor
        get() = serializer.descriptor

    fun decodeString(decoder : Decoder) : String = serializer.deserialize(decoder).value

    /**
     * Only the value from ArgumentKey.parse is kept here. The constructor builds the key that is
     * returned.
     */
    override fun deserialize(decoder : Decoder) : ArgumentKey = ArgumentKey(decodeString(decoder))

    fun encodeString(encoder : Encoder, value : String) {
        serializer.serialize(encoder, ArgumentKey(value))
    }

    override fun serialize(encoder : Encoder, value : ArgumentKey) {
        return encodeString(encoder, value.value)
    }
}
