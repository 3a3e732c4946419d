/*
 * Reads the `all` field of a JSON object as one DimensionValue and builds a PaddingModifier from
 * it.
 */
package app.ui.modifier

import app.units.DimensionValue
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.serializer
import modifier.PaddingModifier

internal object PaddingAllDecoder : (Json, JsonElement) -> PaddingModifier? {
  override fun invoke(json: Json, element: JsonElement): PaddingModifier? {
    // A missing `all` key yields null rather than an error, but jsonObject throws when the element
    // is not an object, such as a bare primitive.
    val all = element.jsonObject["all"] ?: return null
    return PaddingModifier(
      json.decodeFromJsonElement(
        json.serializersModule.serializer<DimensionValue>(),
        all
      )
    )
  }
}
