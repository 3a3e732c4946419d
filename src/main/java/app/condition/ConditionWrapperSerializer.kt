/*
 * Reads and writes an IndexedItem as a JSON object with exactly one member: the member name holds
 * the condition's encoded text and its value holds the item encoded with valueSerializer. Both
 * directions work only with the JSON format and look up the BooleanParam serializer in the active
 * serializers module, so that serializer must be registered there. serialize only forwards to
 * writeEntry.
 */
package app.condition

import app.transform.BooleanParam
import app.transform.IndexedItem
import jsonhelpers.quote
import jsonhelpers.unquote
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.serializer

class ConditionWrapperSerializer(
    private val valueSerializer: KSerializer<Any?>
) : KSerializer<IndexedItem<Any?>> {

    /**
     * The descriptor is a named class descriptor with no elements; the real shape is read and
     * written directly as a JsonElement.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor(
            requireNotNull(ConditionWrapperSerializer::class.qualifiedName),
        )

    override fun deserialize(decoder: Decoder): IndexedItem<Any?> {
        if (decoder !is JsonDecoder) {
            throw SerializationException("This class can be loaded only by JSON")
        }

        val json = decoder.decodeJsonElement()

        if (json !is JsonObject) {
            throw SerializationException("Only json objects are supported")
        }

        // An empty object or one with two members is rejected, since one member carries exactly
        // one condition and item pair.
        if (json.size != 1) {
            throw SerializationException("Only single child supported")
        }

        val entry = json.entries.first()
        // The member name is run through quote and decoded with the BooleanParam serializer,
        // mirroring writeEntry, which runs the encoded BooleanParam through unquote to form the
        // name.
        val condition = decoder.json.decodeFromString(
            decoder.json.serializersModule.serializer<BooleanParam>(),
            json.entries.first().key.quote()
        )
        val value = decoder.json
            .decodeFromJsonElement(valueSerializer, entry.value)

        return IndexedItem(condition, value)
    }

    override fun serialize(encoder: Encoder, value: IndexedItem<Any?>) {
        writeEntry(encoder, value)
    }

    fun writeEntry(encoder: Encoder, p: IndexedItem<Any?>) {
        if (encoder !is JsonEncoder) {
            throw SerializationException("This class can be loaded only by JSON")
        }

        val json = buildJsonObject {
            val v = encoder.json.encodeToString(
                encoder.json.serializersModule.serializer<BooleanParam>(),
                p.param
            )
                .unquote()

            put(v, encoder.json.encodeToJsonElement(valueSerializer, p.item))
        }

        encoder.encodeJsonElement(json)
    }

}
