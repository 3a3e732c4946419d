/*
 * Decodes the required `isVertical` boolean of a JSON object and passes it to
 * ContentModifiers.create to build the modifier.
 */
package app.ui.modifier

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.serializer
import modifier.ContentModifiers
import modifier.Modifier

internal object ScrollIsVerticalDecoder : (Json, JsonElement) -> Modifier {
  override fun invoke(json: Json, element: JsonElement): Modifier {
    // A missing key throws SerializationException. An explicit null also fails, because the
    // Boolean serializer is not nullable, and a non-object element makes jsonObject throw.
    val isVertical = element.jsonObject["isVertical"]
      ?.let { json.decodeFromJsonElement(json.serializersModule.serializer<Boolean>(), it) }
      ?: throw SerializationException("Missing `isVertical` data")
    return ContentModifiers.create(isVertical)
  }
}
