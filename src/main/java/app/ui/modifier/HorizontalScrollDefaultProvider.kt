/*
 * Ignores its JSON input and always returns ContentModifiers.createDefault(), so every element
 * decodes to that one modifier.
 */
package app.ui.modifier

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import modifier.ContentModifiers
import modifier.Modifier

internal object HorizontalScrollDefaultProvider : (Json, JsonElement) -> Modifier {
  override fun invoke(json: Json, element: JsonElement): Modifier = ContentModifiers.createDefault()
}
