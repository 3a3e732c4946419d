/*
 * Serializes a Uri as a plain JSON string through a wrapped PolymorphicJsonSerializer, and the
 * descriptor, deserialize and serialize all delegate to that serializer.
 */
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
import uri.Uri as Uri2

/**
 * As an object, one shared instance serves every field that uses this serializer.
 */
object UriSerializer : KSerializer<Uri2> {

    /**
     * A Uri2 is written using Uri2.toStringFull and read back with Uri2.parse. The two must
     * round-trip, or a value changes after reload.
     */
    private val serializer : PolymorphicJsonSerializer<Uri2> =
        PolymorphicJsonSerializer("Uri",
                                  PrimitiveSerialDescriptor("Uri", PrimitiveKind.STRING),
                                  { json, uri -> json.encodeToJsonElement(Uri2.toStringFull(uri)) },
                                  listOf({ _, jsonElement -> Uri2.parse(jsonElement.jsonPrimitive.content) }))

    /**
     * The descriptor is a primitive STRING kind named Uri, taken from the wrapped serializer.
     */
    override val descriptor : SerialDescriptor
        get() = serializer.descriptor

    /**
     * Reading goes through Uri2.parse, the only reader in the wrapped serializer's list.
     */
    override fun deserialize(decoder : Decoder) : Uri2 = serializer.deserialize(decoder)

    /**
     * serialize forwards to this method, so a change to how a Uri is written belongs here.
     */
    fun encodeUri(encoder : Encoder, uri : Uri2) {
        serializer.serialize(encoder, uri)
    }

    override fun serialize(encoder : Encoder, value : Uri2) {
        encodeUri(encoder, value)
    }
}
