/*
 * Converts OnUpdateDynamicStateBooleanValueFromParam to and from JSON; the object itself holds no
 * logic and passes every call to a single PolymorphicJsonSerializer. The delegate is wired with an
 * encode function that emits just the ref as a JSON string, a ref-key decoder and a bare-string
 * decoder listed in that order, a name mapping for the sealed "OnUpdateBooleanStateFromParam"
 * form, and an enable test combining a descriptor matcher with a message match. Only ref is read
 * or written by these functions, so a value round-trips as one string.
 */
package app.action.serial

import app.dynamicstate.deeplink.OnUpdateDynamicStateBooleanValueFromParam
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

object UpdateBooleanFromParamSerializer : DataKey<OnUpdateDynamicStateBooleanValueFromParam> {
  private val delegate = PolymorphicJsonSerializer(
    fromElement = PolymorphicDecoders.decodeWith(
      propertyName = "OnUpdateBooleanStateFromParam",
      encodeFn = BooleanFromParamEncodeFn()::apply,
      decoders = listOf(
        BooleanFromParamRefDecodeFn("ref")::apply,
        BooleanFromParamValueDecodeFn()::apply
      )
    ),
    configValueDelegates = listOf(
      createSealedSerializer(
        "OnUpdateBooleanStateFromParam",
        BooleanFromParamNameFn::apply, BooleanFromParamFromNameFn::apply,
        OnUpdateBooleanStateFromParamMessage.getMessage()
      )
    ),
    enableFn = BooleanFromParamEnabledFn::apply
  )

  override val serialName: String
    get() = delegate.serialName

  override fun isValid(element: JsonElement): Boolean = delegate.isValid(element)

  /**
   * Narrows the delegate's result; a mismatch surfaces as ClassCastException here.
   */
  override fun deserialize(decoder: Decoder): OnUpdateDynamicStateBooleanValueFromParam =
    delegate.deserialize(decoder) as OnUpdateDynamicStateBooleanValueFromParam

  override fun serialize(
    encoder: Encoder,
    value: OnUpdateDynamicStateBooleanValueFromParam
  ) = delegate.serialize(encoder, value)

  override val descriptor: SerialDescriptor
    get() = delegate.descriptor

  private object BooleanFromParamNameFn {
    fun apply(ref: OnUpdateDynamicStateBooleanValueFromParam, json: Json) = ref.ref
  }

  private object BooleanFromParamFromNameFn {
    fun apply(
      json: Json,
      name: String
    ) = OnUpdateDynamicStateBooleanValueFromParam(ref = name)
  }

  private object BooleanFromParamEnabledFn {
    fun apply(
      matchers: DataKey<*>,
      element: JsonElement
    ) = DescriptorMatchers.matcher(matchers)(element)
        || (OnUpdateBooleanStateFromParamMessage.getMessage().matches(element))
  }

  /**
   * value is typed Any?, so passing anything other than this class throws ClassCastException; ref
   * "flag" is written as the JSON string "flag", which BooleanFromParamValueDecodeFn reads back
   * into the same value.
   */
  private class BooleanFromParamEncodeFn {
    fun apply(json: Json, value: Any?) = run {
      json.encodeToJsonElement((value as OnUpdateDynamicStateBooleanValueFromParam).ref)
    }
  }

  private class BooleanFromParamRefDecodeFn(private val propertyName: String) {
    fun apply(json: Json, element: JsonElement) =
      (element as? JsonObject)?.get(propertyName)?.let { jsonElement ->
        OnUpdateDynamicStateBooleanValueFromParam(json.decodeFromJsonElement<String>(
          jsonElement
        ))
      }
  }

  /**
   * Unlike the ref decoder this has no null path: an object element makes
   * decodeFromJsonElement<String> throw rather than return.
   */
  private class BooleanFromParamValueDecodeFn {
    fun apply(
      json: Json,
      element: JsonElement
    ) = OnUpdateDynamicStateBooleanValueFromParam(json.decodeFromJsonElement<String>(element))
  }

}
