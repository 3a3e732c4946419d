/*
 * Reads and writes OnClearDynamicStateValue as JSON by forwarding each serializer member to one
 * PolymorphicJsonSerializer. That delegate is built from small function objects: an encoder that
 * writes only the ref string, two decoders that accept either an object with a "ref" key or a bare
 * string, a name pair for the sealed "OnClearState" form, and a check that decides whether an
 * element belongs to this type. The delegate is built once, when the object is first accessed, and
 * holds the only state.
 */
package app.action.serial

import app.dynamicstate.deeplink.OnClearDynamicStateValue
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

object ClearStateSerializer : DataKey<OnClearDynamicStateValue> {
  private val delegate = PolymorphicJsonSerializer(
    fromElement = PolymorphicDecoders.decodeWith(
      propertyName = "OnClearState",
      encodeFn = ClearStateEncodeFn()::apply,
      decoders = listOf(
        RefPropertyDecodeFn("ref")::apply,
        ValuePropertyDecodeFn()::apply
      )
    ),
    configValueDelegates = listOf(
      createSealedSerializer(
        "OnClearState",
        ClearStateNameFn::apply, ClearStateFromNameFn::apply,
        OnClearStateMessage.getMessage()
      )
    ),
    enableFn = ClearStateEnabledFn::apply
  )

  override val serialName: String
    get() = delegate.serialName

  override fun isValid(element: JsonElement): Boolean = delegate.isValid(element)

  /**
   * The cast throws ClassCastException if the delegate yields another type.
   */
  override fun deserialize(decoder: Decoder): OnClearDynamicStateValue =
    delegate.deserialize(decoder) as OnClearDynamicStateValue

  override fun serialize(
    encoder: Encoder,
    value: OnClearDynamicStateValue
  ) = delegate.serialize(encoder, value)

  override val descriptor: SerialDescriptor
    get() = delegate.descriptor

  private object ClearStateNameFn {
    fun apply(ref: OnClearDynamicStateValue, json: Json) = ref.ref
  }

  /**
   * Inverse of ClearStateNameFn: the name "cart" becomes OnClearDynamicStateValue(ref = "cart"),
   * and reading its ref gives "cart" back.
   */
  private object ClearStateFromNameFn {
    fun apply(
      json: Json,
      name: String
    ) = OnClearDynamicStateValue(ref = name)
  }

  /**
   * The message check runs only when the descriptor matcher rejects the element, because ||
   * short-circuits.
   */
  private object ClearStateEnabledFn {
    fun apply(
      matchers: DataKey<*>,
      element: JsonElement
    ) = DescriptorMatchers.matcher(matchers)(element)
        || (OnClearStateMessage.getMessage().matches(element))
  }

  private class ClearStateEncodeFn {
    fun apply(json: Json, value: Any?) = run {
      json.encodeToJsonElement((value as OnClearDynamicStateValue).ref)
    }
  }

  /**
   * Yields null instead of failing when the element is not an object or lacks the property; a bare
   * "cart" gives null, while {"ref": "cart"} gives OnClearDynamicStateValue("cart").
   */
  private class RefPropertyDecodeFn(private val propertyName: String) {
    fun apply(json: Json, element: JsonElement) =
      (element as? JsonObject)?.get(propertyName)?.let { jsonElement ->
        OnClearDynamicStateValue(json.decodeFromJsonElement<String>(
          jsonElement
        ))
      }
  }

  private class ValuePropertyDecodeFn {
    fun apply(
      json: Json,
      element: JsonElement
    ) = OnClearDynamicStateValue(json.decodeFromJsonElement<String>(element))
  }

}
