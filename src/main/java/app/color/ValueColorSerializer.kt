/*
 * Reads and writes ValueColor, which wraps a Status<Color2>. Encoding writes the wrapped status
 * straight to JSON. Decoding tries an object with a "value" key first and then the whole element.
 * Whether an element counts as a ValueColor at all is decided by the EventFilter passed in.
 */
package app.color

import app.filter.EventFilter
import app.result.Status
import graphics.Color2
import graphics.Color2.ValueColor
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

class ValueColorSerializer(
	filter: EventFilter
) : DataKey<ValueColor> {

	private val serializer =
		PolymorphicJsonSerializer(
			serialName = "ValueColor",
			descriptor = buildClassSerialDescriptor("ValueColor"),
			serializer = ValueColorEncoder()::encodeValue,
			deserializers = listOf(
				KeyedValueColorDecoder("value")::decodeByKey,
				ValueColorDecoder()::decodeValue
			),
			validator = ValueColorPredicate(filter)::matchesValue
		)

	override val serialName: String
		get() = serializer.serialName

	override fun isValid(element: JsonElement): Boolean = serializer.isValid(element)

	override fun deserialize(deserializer: Decoder): ValueColor =
		serializer.deserialize(deserializer) as ValueColor

	override val descriptor: SerialDescriptor
		get() = serializer.descriptor

	override fun serialize(encoder: Encoder, data: ValueColor) {
		encodeValueColor(encoder, data)
	}

	fun encodeValueColor(encoder: Encoder, data: ValueColor) = serializer.serialize(encoder, data)

	private class ValueColorPredicate(
		private val filter: EventFilter,
	) {
		// The key is ignored; the filter's result is cast to Boolean, so a non-Boolean result
		// throws ClassCastException.
		fun matchesValue(key: DataKey<*>, element: JsonElement): Boolean {
			return filter(element) as Boolean
		}
	}

	private class ValueColorEncoder {
		/**
		 * The value must be a ValueColor; only its inner Status is written, with no "value"
		 * wrapper.
		 */
		fun encodeValue(json: Json, value: Any?): JsonElement =
			json.encodeToJsonElement<Status<Color2>>(
				(value as ValueColor).value
			)
	}

	private class KeyedValueColorDecoder(
		private val key: String,
	) {
		fun decodeByKey(
			json: Json,
			element: JsonElement?,
		): ValueColor? =
			if (element is JsonObject && element.get(key) != null)
				/**
				 * The !! cannot fail, because the condition above already checked the key for
				 * null.
				 */
				ValueColor(
					json.decodeFromJsonElement<Status<Color2>>(element.get(key)!!)
				)
			else null
	}

	private class ValueColorDecoder {
		/**
		 * Never returns null, so it acts as the fallback; any decoding error from
		 * decodeFromJsonElement propagates.
		 */
		fun decodeValue(json: Json, element: JsonElement): ValueColor =
			ValueColor(
				json.decodeFromJsonElement<Status<Color2>>(element)
			)
	}
}
