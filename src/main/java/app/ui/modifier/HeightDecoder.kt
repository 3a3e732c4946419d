/*
 * Decodes a whole JSON element as one DimensionValue and sets it as a SizeModifier's height.
 */
package app.ui.modifier

import app.units.DimensionValue
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer
import modifier.SizeModifier

internal object HeightDecoder : (Json, JsonElement) -> SizeModifier {
  override fun invoke(json: Json, element: JsonElement): SizeModifier {
    // No shape check is made, so an element the DimensionValue serializer rejects makes this call
    // throw.
    return SizeModifier(height = json.decodeFromJsonElement(json.serializersModule.serializer<DimensionValue>(), element))
  }
}
