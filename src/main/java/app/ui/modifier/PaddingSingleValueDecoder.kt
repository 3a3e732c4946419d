package app.ui.modifier

import app.units.DimensionValue
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.serializer
import modifier.PaddingModifier

// A bare primitive is parsed as one dimension applied to every side.
internal object PaddingSingleValueDecoder : (Json, JsonElement) -> PaddingModifier? {
  /**
   * Decodes the primitive itself as a JSON element; JsonNull is a JsonPrimitive too. Arrays
   * and objects return null.
   */
  override fun invoke(json: Json, element: JsonElement): PaddingModifier? = when (element) {
    is JsonPrimitive -> PaddingModifier(
      json.decodeFromJsonElement(
        json.serializersModule.serializer<DimensionValue>(),
        element
      )
    )

    else -> null
  }
}
