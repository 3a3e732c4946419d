/*
 * Maps OnUpdateDynamicStateTextValueFromParam to JSON and back through one
 * PolymorphicJsonSerializer to which every serializer member delegates. Its parts are an encode
 * function that writes the ref as a string, two decoders (one for an object carrying "ref", one
 * for a bare string), a ref-to-name and name-to-value pair for the sealed
 * "OnUpdateTextStateFromParam" form, and an enable function. Because each of these reads or writes
 * only ref, "title" and {"ref": "title"} decode to the same value.
 */
package app.action.serial

import app.dynamicstate.deeplink.OnUpdateDynamicStateTextValueFromParam
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import json.polymorphic.DataKey
import json.polymorphic.DescriptorMatchers
import json.polymorphic.PolymorphicDecoders
import json.polymorphic.PolymorphicJsonSerializer
import json.polymorphic.createSealedSerializer

object UpdateTextFromParamSerializer : DataKey<OnUpdateDynamicStateTextValueFromParam> {
  /**
   * Built once on first access of the object and reused for every call below.
   */
  private val delegate = PolymorphicJsonSerializer(
    fromElement = PolymorphicDecoders.decodeWith(
      propertyName = "OnUpdateTextStateFromParam",
      encodeFn = TextFromParamEncodeFn()::apply,
      decoders = listOf(
        TextFromParamRefDecodeFn("ref")::apply,
        TextFromParamValueDecodeFn()::apply
      )
    ),
    configValueDelegates = listOf(
      createSealedSerializer(
        "OnUpdateTextStateFromParam",
        TextFromParamNameFn::apply, TextFromParamFromNameFn::apply,
        OnUpdateTextStateFromParamMessage.getMessage()
      )
    ),
    enableFn = TextFromParamEnabledFn::apply
  )

  override val serialName: String
    get() = delegate.serialName

  override fun isValid(element: JsonElement): Boolean = delegate.isValid(element)

  /**
   * The delegate returns a general type, so the result is cast; any other type fails here with
   * ClassCastException.
   */
  override fun deserialize(decoder: Decoder): OnUpdateDynamicStateTextValueFromParam =
    delegate.deserialize(decoder) as OnUpdateDynamicStateTextValueFromParam

  override fun serialize(
    encoder: Encoder,
    value: OnUpdateDynamicStateTextValueFromParam
  ) = delegate.serialize(encoder, value)

  override val descriptor: SerialDescriptor
    get() = delegate.descriptor

  private object TextFromParamNameFn {
    fun apply(ref: OnUpdateDynamicStateTextValueFromParam, json: Json) = ref.ref
  }

  private object TextFromParamFromNameFn {
    fun apply(
      json: Json,
      name: String
    ) = OnUpdateDynamicStateTextValueFromParam(ref = name)
  }

  /**
   * Accepts an element if the descriptor matcher for this key does, otherwise falls back to the
   * message match.
   */
  private object TextFromParamEnabledFn {
    fun apply(
      matchers: DataKey<*>,
      element: JsonElement
    ) = DescriptorMatchers.matcher(matchers)(element)
        || (OnUpdateTextStateFromParamMessage.getMessage().matches(element))
  }

  private class TextFromParamEncodeFn {
    fun apply(json: Json, value: Any?) = run {
      json.encodeToJsonElement((value as OnUpdateDynamicStateTextValueFromParam).ref)
    }
  }

  /**
   * Returns null for a non-object element or an object without the named key; bare strings are
   * handled by TextFromParamValueDecodeFn instead.
   */
  private class TextFromParamRefDecodeFn(private val propertyName: String) {
    fun apply(json: Json, element: JsonElement) =
      (element as? JsonObject)?.get(propertyName)?.let { jsonElement ->
        OnUpdateDynamicStateTextValueFromParam(json.decodeFromJsonElement<String>(
          jsonElement
        ))
      }
  }

  private class TextFromParamValueDecodeFn {
    fun apply(
      json: Json,
      element: JsonElement
    ) = OnUpdateDynamicStateTextValueFromParam(json.decodeFromJsonElement<String>(element))
  }

}
