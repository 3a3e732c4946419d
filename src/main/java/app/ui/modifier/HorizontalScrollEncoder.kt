/*
 * Encodes a Modifier with the serializer registered for Modifier in the Json's module, so the
 * output shape follows that registration.
 */
package app.ui.modifier

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer
import modifier.Modifier

internal object HorizontalScrollEncoder : (Json, Modifier) -> JsonElement {
  override fun invoke(json: Json, value: Modifier): JsonElement = json.encodeToJsonElement(
    json.serializersModule.serializer<Modifier>(),
    value
  )
}
