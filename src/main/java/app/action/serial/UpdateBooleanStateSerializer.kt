/*
 * Serializes OnUpdateDynamicStateBooleanValue by delegating to a PolymorphicJsonSerializer whose
 * main path uses the class's generated serializer under the "OnUpdateBooleanState" name. A second,
 * single-child form is also registered, in which the child's property name becomes ref and its
 * value is decoded as BooleanParam. The enable function admits an element when either the
 * descriptor matcher or the message accepts it.
 */
package app.action.serial

import app.dynamicstate.deeplink.OnUpdateDynamicStateBooleanValue
import jsonhelpers.unquote
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import json.polymorphic.DataKey
import json.polymorphic.DescriptorMatchers
import json.polymorphic.PolymorphicDecoders
import json.polymorphic.PolymorphicJsonSerializer
import json.polymorphic.SingleChildDecoders
import app.transform.BooleanParam

object UpdateBooleanStateSerializer : DataKey<OnUpdateDynamicStateBooleanValue> {
  private val delegate = PolymorphicJsonSerializer(
    fromElement = PolymorphicDecoders.decodeSerialized(
      "OnUpdateBooleanState", OnUpdateDynamicStateBooleanValue.serializer()
    ),
    configValueDelegates = listOf(
      SingleChildDecoders.singleChildDecoder(
        propertyName = "OnUpdateBooleanState", encodeFn = BooleanStateEncodeFn::apply,
        singleChildDecodeFns = listOf(BooleanStateDecodeFn::apply),
        message = OnUpdateBooleanStateMessage.getMessage()
      )
    ),
    enableFn = BooleanStateEnabledFn::apply
  )

  override val serialName: String
    get() = delegate.serialName

  override fun isValid(element: JsonElement): Boolean = delegate.isValid(element)

  override fun deserialize(decoder: Decoder): OnUpdateDynamicStateBooleanValue =
    delegate.deserialize(decoder) as OnUpdateDynamicStateBooleanValue

  override fun serialize(
    encoder: Encoder,
    value: OnUpdateDynamicStateBooleanValue
  ) = delegate.serialize(encoder, value)

  override val descriptor: SerialDescriptor
    get() = delegate.descriptor
  
  /**
   * Returns an empty JSON object for every input; neither ref nor value is written by this
   * function.
   */
  private object BooleanStateEncodeFn {
    fun apply(
      json: Json,
      value: OnUpdateDynamicStateBooleanValue
    ) = buildJsonObject { }
  }
  
  /**
   * For a child entry, the name is passed through unquote and stored as ref, and the entry's
   * element is decoded as BooleanParam, which throws if the element does not fit that type.
   */
  private object BooleanStateDecodeFn {
    fun apply(
      json: Json,
      name: String,
      element: JsonElement
    ) = OnUpdateDynamicStateBooleanValue(
      ref = name.unquote(), value = json.decodeFromJsonElement<BooleanParam>(
        element
      )
    )
  }

  private object BooleanStateEnabledFn {
    fun apply(
      matchers: DataKey<*>,
      element: JsonElement
    ) = DescriptorMatchers.matcher(matchers)(element)
        || OnUpdateBooleanStateMessage.getMessage().matches(element)
  }

}
