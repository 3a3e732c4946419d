/*
 * Reads and writes PercentFloat as a bare JSON number through a PolymorphicJsonSerializer named
 * "PercentFloat". Encoding writes only the wrapped number. Decoding is given two readers: one for
 * an object with a "value" field, listed ahead of one for a bare number. The validator handed over
 * accepts every element.
 */
package app.filter

import app.result.PercentFloat
import json.polymorphic.DataKey
import json.polymorphic.PolymorphicJsonSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

object PercentFloatSerializer : DataKey<PercentFloat> {

    private class PercentFloatEncoder {

        fun encodePercentFloatValue(json: Json, value: Any?): JsonElement {
            // The cast throws ClassCastException for anything other than a PercentFloat, since the
            // parameter is typed Any?.
            val number = (value as PercentFloat).value
            return json.encodeToJsonElement(number)
        }
    }

    // Reads the number from the named field of a JSON object.
    private class PercentFloatNamedDecoder(private val name: String) {

        fun decodeNamedPercentFloat(json: Json, element: JsonElement): Any? {
            // Returns null instead of throwing when the element is not an object or has no field
            // of that name, as with a bare 12.5; {"value": 12.5} yields PercentFloat(12.5).
            val field = (element as? JsonObject)?.get(name) ?: return null
            val number = json.decodeFromJsonElement<Float>(field)
            return PercentFloat(number)
        }
    }

    private object AlwaysTrueCheck {
        fun alwaysTrue(key: DataKey<*>, element: JsonElement) = true
    }

    // Reads a bare number.
    private class PercentFloatDecoder {

        fun decodePercentFloatValue(json: Json, element: JsonElement): Any {
            // The library throws for anything it cannot read as a Float, such as an object.
            val number = json.decodeFromJsonElement<Float>(element)
            return PercentFloat(number)
        }
    }

    /**
     * The descriptor is a class descriptor with no elements, so it carries only the name.
     */
    private val serializer: PolymorphicJsonSerializer<PercentFloat> = PolymorphicJsonSerializer(
        serialName = "PercentFloat",
        descriptor = buildClassSerialDescriptor("PercentFloat"),
        serializer = PercentFloatEncoder()::encodePercentFloatValue,
        deserializers = listOf(
            PercentFloatNamedDecoder("value")::decodeNamedPercentFloat,
            PercentFloatDecoder()::decodePercentFloatValue
        ),
        validator = { AlwaysTrueCheck.alwaysTrue(this, it) }
    )

    override val serialName: String get() = serializer.serialName

    override fun isValid(element: JsonElement): Boolean = serializer.isValid(element)

    fun decodePercentFloat(decoder: Decoder): PercentFloat = serializer.deserialize(decoder)

    override fun deserialize(decoder: Decoder): PercentFloat = decodePercentFloat(decoder)

    fun encodePercentFloat(encoder: Encoder, value: PercentFloat) {
        serializer.serialize(encoder, value)
    }

    override val descriptor: SerialDescriptor
        get() = serializer.descriptor

    override fun serialize(encoder: Encoder, value: PercentFloat) {
        encodePercentFloat(encoder, value)
    }
}
