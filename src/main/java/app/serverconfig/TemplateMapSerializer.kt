/*
 * Converts Templates to and from a plain string-to-string map. It delegates to the built-in map
 * serializer and reuses that serializer's descriptor.
 */
package app.serverconfig

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import app.model2.Templates

object TemplateMapSerializer : KSerializer<Templates> {
    private val serializer = MapSerializer(String.serializer(), String.serializer())
    override val descriptor: SerialDescriptor = serializer.descriptor

    /**
     * Decoding builds the value through Templates.create, and encoding writes its data map, so
     * both directions use the same map shape.
     */
    override fun deserialize(decoder: Decoder): Templates =
        Templates.create(decoder.decodeSerializableValue(serializer))

    override fun serialize(encoder: Encoder, value: Templates) {
        encoder.encodeSerializableValue(serializer, value.data)
    }
}
