/*
 * Reads and writes TintColorFilter under the serial name "Tint". It wraps a serializer built by
 * decodeSerialized from the class's generated serializer plus one extra decoder, and every member
 * forwards to it. The extra decoder lets a bare color element stand for a whole tint.
 */
package app.color

import graphics.Color2
import graphics.TintColorFilter
import json.polymorphic.DataKey
import json.polymorphic.decodeSerialized
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

object TintSerializer : DataKey<TintColorFilter> {

	private val serializer =
		decodeSerialized(
			"Tint",
			TintColorFilter.serializer(),
			decoders = listOf(TintDecoder::decodeTint),
		)

	override val serialName: String
		get() =
			serializer.serialName

	override fun isValid(element: JsonElement): Boolean = serializer.isValid(element)

	override fun deserialize(deserializer: Decoder): TintColorFilter =
		serializer.deserialize(deserializer) as TintColorFilter

	override val descriptor: SerialDescriptor
		get() =
			serializer.descriptor

	override fun serialize(encoder: Encoder, data: TintColorFilter) {
		encodeTint(encoder, data)
	}

	fun encodeTint(encoder: Encoder, data: TintColorFilter) = serializer.serialize(encoder, data)

	private object TintDecoder {
		// A JSON object gives null, so this decoder declines it; any other element, such as a
		// color string, is decoded as a Color2 and wrapped in a new TintColorFilter.
		fun decodeTint(json: Json, element: JsonElement): TintColorFilter? =
			if (element is JsonObject) null
			else TintColorFilter(
				json.decodeFromJsonElement<Color2>(element)
			)
	}
}
