/*
 * Turns a JSON object into a shadow modifier. The `elevation` field is required, while `shape`,
 * `clip`, `ambientColor` and `spotColor` are optional and have fallbacks. The default for clip
 * depends on the decoded elevation, so elevation must be read before clip.
 */
package app.ui.modifier

import app.result.Status
import app.shape.RectangleShape
import app.shape.Shape
import app.units.DimensionValue
import graphics.Color2 as Color
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.serializer
import modifier.Modifier
import modifier.ModifierDefaults
import modifier.createModifier

internal object ShadowDecoder : (Json, JsonElement) -> Modifier {
  override fun invoke(json: Json, element: JsonElement): Modifier {
    // This unchecked cast throws ClassCastException for arrays and primitives, not a
    // SerializationException.
    element as JsonObject
    // Elevation is decoded as a Status wrapper rather than a bare DimensionValue, and a missing
    // key throws.
    val elevation: Status<DimensionValue> = element["elevation"]
      ?.let {
        val serializer = json.serializersModule.serializer<Status<DimensionValue>>()
        json.decodeFromJsonElement(serializer, it)
      } ?: throw SerializationException("Missing `elevation` data")

    // An absent or null shape gives RectangleShape. In the same way, both colors fall back to
    // Color.Unset.
    val shape = element["shape"]?.let {
      json.decodeFromJsonElement(json.serializersModule.serializer<Shape>().nullable, it)
    } ?: RectangleShape

    // Without an explicit value, clipping is on unless the elevation is the zero default.
    val clip = element["clip"]?.let {
      json.decodeFromJsonElement(json.serializersModule.serializer<Boolean>().nullable, it)
    } ?: (elevation != ModifierDefaults.getZeroModifier())

    val ambientColor = element["ambientColor"]?.let {
      json.decodeFromJsonElement(json.serializersModule.serializer<Color>().nullable, it)
    } ?: Color.Unset

    val spotColor = element["spotColor"]?.let {
      json.decodeFromJsonElement(json.serializersModule.serializer<Color>().nullable, it)
    } ?: Color.Unset

    return createModifier(
      shadowElevation = elevation,
      shape = shape,
      clip = clip,
      ambientShadowColor = ambientColor,
      spotShadowColor = spotColor
    )
  }
}
