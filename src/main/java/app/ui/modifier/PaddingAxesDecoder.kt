/*
 * Builds a PaddingModifier from optional `horizontal` and `vertical` fields of a JSON object, each
 * decoded as a DimensionValue.
 */
package app.ui.modifier

import app.units.DimensionValue
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.serializer
import modifier.InsetDefaults
import modifier.PaddingModifier

internal object PaddingAxesDecoder : (Json, JsonElement) -> PaddingModifier? {
  override fun invoke(json: Json, element: JsonElement): PaddingModifier? {
    val horizontal = element.jsonObject["horizontal"]
    val vertical = element.jsonObject["vertical"]
    // This returns null only when both keys are absent. When only `horizontal` is present, the
    // vertical axis still gets a value from the default inset.
    if (horizontal == null && vertical == null) return null
    // The nullable serializer accepts an explicit JSON null instead of failing the DimensionValue
    // decode.
    val dimensionSerializer = json.serializersModule.serializer<DimensionValue>().nullable
    // A missing or null axis falls back to the default inset.
    return PaddingModifier(
      horizontal = horizontal?.let { json.decodeFromJsonElement(dimensionSerializer, it) }
        ?: InsetDefaults.getDefaultInsets(),
      vertical = vertical?.let { json.decodeFromJsonElement(dimensionSerializer, it) } ?: InsetDefaults.getDefaultInsets(),
    )
  }
}
