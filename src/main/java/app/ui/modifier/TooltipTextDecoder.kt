/*
 * Reads the `text` field of a JSON object as TextData and turns it into a tooltip modifier via
 * fromConfig.
 */
package app.ui.modifier

import app.textdata.TextData
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.serializer
import modifier.Modifier
import modifier.ListModifierFactory.fromConfig

internal object TooltipTextDecoder : (Json, JsonElement) -> Modifier? {
  override fun invoke(json: Json, element: JsonElement): Modifier? {
    // Non-objects and objects without `text` return null instead of throwing, but a `text` value
    // that is present and invalid still throws.
    return (element as? JsonObject)?.get("text")?.let { text ->
      fromConfig(
        json.decodeFromJsonElement(json.serializersModule.serializer<TextData>(), text)
      )
    }
  }
}
