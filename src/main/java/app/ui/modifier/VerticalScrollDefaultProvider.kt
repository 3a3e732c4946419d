/*
 * Ignores its JSON input and always returns ContentModifiers.createFullSize(), so every element
 * decodes to that one modifier.
 */
package app.ui.modifier

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import modifier.ContentModifiers
import modifier.Modifier

internal object VerticalScrollDefaultProvider : (Json, JsonElement) -> Modifier {
  override fun invoke(json: Json, element: JsonElement): Modifier = ContentModifiers.createFullSize()
}
