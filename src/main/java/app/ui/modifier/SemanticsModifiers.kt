/*
 * Serializes a SemanticsModifier as its bare list of SemanticsBase entries. It reads the list back
 * either from an object with a `configuration` field or from a bare array. Because the encoder
 * writes only the list, its output is read back through the bare-array form.
 */
package app.ui.modifier

import json.polymorphic.PolymorphicJsonSerializer
import json.polymorphic.decodeWith
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.serializer
import modifier.SemanticsModifier
import semantics.SemanticsBase

val semanticsDescriptor: PolymorphicJsonSerializer<SemanticsModifier> = decodeWith(
  id = "Semantics",
  encoder = SemanticsEncoder,
  decoders = listOf(
    SemanticsConfigurationDecoder,
    SemanticsConfigurationListDecoder,
  ),
)

private object SemanticsEncoder : (Json, SemanticsModifier) -> JsonElement {
  override fun invoke(json: Json, value: SemanticsModifier): JsonElement {
    // The list serializer wraps whatever SemanticsBase serializer the module provides, so each
    // entry is encoded by that registration.
    val serializer = ListSerializer(json.serializersModule.serializer<SemanticsBase>())
    return json.encodeToJsonElement(serializer, value.configuration)
  }
}

private object SemanticsConfigurationDecoder : (Json, JsonElement) -> SemanticsModifier? {
  override fun invoke(json: Json, element: JsonElement): SemanticsModifier? {
    // Non-objects and objects lacking `configuration` return null. A `configuration` value that is
    // not a decodable SemanticsBase list throws.
    val configuration = (element as? JsonObject)?.get("configuration") ?: return null
    return SemanticsModifier(
      configuration = json.decodeFromJsonElement(
        ListSerializer(json.serializersModule.serializer<SemanticsBase>()),
        configuration
      )
    )
  }
}

// A bare array is read as the configuration list itself.
private object SemanticsConfigurationListDecoder : (Json, JsonElement) -> SemanticsModifier {
  /**
   * The return type is non-null, so an element that is not a decodable list throws instead of
   * reporting no match.
   */
  override fun invoke(json: Json, element: JsonElement): SemanticsModifier = SemanticsModifier(
    configuration = json.decodeFromJsonElement(ListSerializer(json.serializersModule.serializer<SemanticsBase>()), element)
  )
}
