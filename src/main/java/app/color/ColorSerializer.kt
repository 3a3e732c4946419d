/*
 * Reads and writes Color2 through a polymorphic JSON serializer with two candidates: a
 * ValueColorSerializer tied to an event filter, and the shared string-based serializer for plain
 * color variants. The same ValueColorSerializer instance serves both the decoding candidates and
 * the encoding selector, so both directions apply the same filter.
 */
package app.color

import app.filter.EventFilter
import graphics.Color2
import json.polymorphic.PolymorphicJsonSerializer
import json.polymorphic.toSelectors
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class ColorSerializer(
	valueColorSerializer: ValueColorSerializer,
) : KSerializer<Color2> {
	/**
	 * Builds the ValueColorSerializer from the given filter.
	 */
	constructor(filter: EventFilter) : this(ValueColorSerializer(filter));

	private val serializer = PolymorphicJsonSerializer(
		"Color",
		listOf(valueColorSerializer, ColorSerializers.colorSerializer).toSelectors(),
		ColorSelector(valueColorSerializer)::selectSerializer,
	)

	override val descriptor: SerialDescriptor
		get() =
			serializer.descriptor

	override fun deserialize(decoder: Decoder): Color2 =
		serializer.deserialize(decoder) as Color2

	override fun serialize(encoder: Encoder, value: Color2) {
		encodeColor(encoder, value)
	}

	fun encodeColor(encoder: Encoder, value: Color2) = serializer.serialize(encoder, value)

	private class ColorSelector(
		private val valueSerializer: ValueColorSerializer,
	) {
		// Exhaustive over ValueColor and ColorVariant; each variant goes to the string serializer.
		fun selectSerializer(color: Color2): KSerializer<*> =
			when (color) {
				is Color2.ValueColor -> valueSerializer
				is Color2.ColorVariant -> ColorSerializers.colorSerializer
			}
	}

}
