/*
 * Decodes the whole element as TextData and builds the tooltip modifier with fromConfig. It never
 * returns null, so undecodable input throws.
 */
package app.ui.modifier

import app.textdata.TextData
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer
import modifier.Modifier
import modifier.ListModifierFactory.fromConfig

internal object TooltipDirectTextDecoder : (Json, JsonElement) -> Modifier {
  override fun invoke(json: Json, element: JsonElement): Modifier {
    return fromConfig(
      json.decodeFromJsonElement(json.serializersModule.serializer<TextData>(), element)
    )
  }
}
