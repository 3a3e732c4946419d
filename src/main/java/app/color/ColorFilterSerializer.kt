/*
 * Reads and writes ColorFilter2 values through one polymorphic JSON serializer that knows the
 * lighting and tint serializers as candidates. Decoding goes through that serializer and casts its
 * result to ColorFilter2. Encoding picks the concrete serializer from the value's runtime type
 * through the private selector. serialize and encodeColorFilter take the same path.
 */
package app.color

import graphics.ColorFilter2
import graphics.LightingColorFilter2
import graphics.TintColorFilter
import json.polymorphic.PolymorphicJsonSerializer
import json.polymorphic.toSelectors
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ColorFilterSerializer : KSerializer<ColorFilter2> {


	private val serializer =
		PolymorphicJsonSerializer(
			"ColorFilter",
			listOf(LightingSerializer.instance, TintSerializer).toSelectors(),
			ColorFilterSelector::selectSerializer,
		)

	override val descriptor: SerialDescriptor
		get() =
			serializer.descriptor

	/**
	 * The cast holds only while every candidate yields a ColorFilter2; any other result fails here
	 * with ClassCastException.
	 */
	override fun deserialize(decoder: Decoder): ColorFilter2 =
		serializer.deserialize(decoder) as ColorFilter2

	override fun serialize(
		encoder: Encoder,
		value: ColorFilter2,
	) {
		ColorFilterSerializer.encodeColorFilter(encoder, value)
	}

	fun encodeColorFilter(
		encoder: Encoder,
		value: ColorFilter2,
	) =
		serializer.serialize(encoder, value)

	private object ColorFilterSelector {
		// The when has no else branch, so these two branches must cover every subtype of
		// ColorFilter2; a new filter type needs a branch here and an entry in the candidate list.
		fun selectSerializer(colorFilter: ColorFilter2): KSerializer<*> =
			when (colorFilter) {
				is LightingColorFilter2 -> LightingSerializer.instance
				is TintColorFilter -> TintSerializer
			}
	}
}
