/*
 * Reads and writes OnUpdateDynamicStateTextValue through a PolymorphicJsonSerializer that decodes
 * the main form with the class's generated serializer under "OnUpdateTextState". It also registers
 * a single-child form, in which the child's name becomes ref and its value is decoded as TextData,
 * plus an enable check joining the descriptor matcher with the message.
 */
package app.action.serial

import app.dynamicstate.deeplink.OnUpdateDynamicStateTextValue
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
import app.textdata.TextData

object UpdateTextStateSerializer : DataKey<OnUpdateDynamicStateTextValue> {
  private val delegate = PolymorphicJsonSerializer(
    fromElement = PolymorphicDecoders.decodeSerialized(
      "OnUpdateTextState", OnUpdateDynamicStateTextValue.serializer()
    ),
    configValueDelegates = listOf(
      SingleChildDecoders.singleChildDecoder(
        propertyName = "OnUpdateTextState", encodeFn = TextStateEncodeFn::apply,
        singleChildDecodeFns = listOf(TextStateDecodeFn::apply),
        message = OnUpdateTextStateMessage.getMessage()
      )
    ),
    enableFn = TextStateEnabledFn::apply
  )

  override val serialName: String
    get() = delegate.serialName

  override fun isValid(element: JsonElement): Boolean = delegate.isValid(element)

  override fun deserialize(decoder: Decoder): OnUpdateDynamicStateTextValue =
    delegate.deserialize(decoder) as OnUpdateDynamicStateTextValue

  override fun serialize(
    encoder: Encoder,
    value: OnUpdateDynamicStateTextValue
  ) = delegate.serialize(encoder, value)

  override val descriptor: SerialDescriptor
    get() = delegate.descriptor
  
  /**
   * Ignores value and json and always yields {}, so ref and value are not written by this
   * function.
   */
  private object TextStateEncodeFn {
    fun apply(
      json: Json,
      value: OnUpdateDynamicStateTextValue
    ) = buildJsonObject { }
  }
  
  /**
   * The name goes through unquote before becoming ref; the element must decode as TextData,
   * otherwise decodeFromJsonElement throws.
   */
  private object TextStateDecodeFn {
    fun apply(
      json: Json,
      name: String,
      element: JsonElement
    ) = OnUpdateDynamicStateTextValue(
      ref = name.unquote(), value = json.decodeFromJsonElement<TextData>(
        element
      )
    )
  }

  /**
   * Because || short-circuits, the message is consulted only after the descriptor matcher rejects
   * the element.
   */
  private object TextStateEnabledFn {
    fun apply(
      matchers: DataKey<*>,
      element: JsonElement
    ) = DescriptorMatchers.matcher(matchers)(element)
        || OnUpdateTextStateMessage.getMessage().matches(element)
  }

}
