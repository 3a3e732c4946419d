/*
 * Decodes the whole element as one DimensionValue and builds a SizeModifier from it.
 */
package app.ui.modifier

import app.units.DimensionValue
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer
import modifier.SizeModifier

internal object WidthDecoder : (Json, JsonElement) -> SizeModifier {
  override fun invoke(json: Json, element: JsonElement): SizeModifier {
    // The value is passed positionally, unlike the named `height` in HeightDecoder, so it fills
    // SizeModifier's first constructor parameter.
    return SizeModifier(json.decodeFromJsonElement(json.serializersModule.serializer<DimensionValue>(), element))
  }
}
