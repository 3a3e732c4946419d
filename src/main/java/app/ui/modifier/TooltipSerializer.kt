/*
 * Exposes the Tooltip descriptor as a DataKey. It forwards the serial name, validity check,
 * descriptor, serialize and deserialize to one private decodeWith instance, so all five stay
 * consistent.
 */
package app.ui.modifier

import json.polymorphic.DataKey
import json.polymorphic.PolymorphicJsonSerializer
import json.polymorphic.decodeWith
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonElement
import modifier.Modifier

object TooltipSerializer : DataKey<Modifier> {
  /**
   * The first decoder reads only the `text` field and returns null for other shapes. The second
   * decodes any element directly as TextData.
   */
  private val tooltipDescriptor: PolymorphicJsonSerializer<Modifier> = decodeWith(
    id = "Tooltip",
    encoder = TooltipEncoder,
    decoders = listOf(
      TooltipTextDecoder,
      TooltipDirectTextDecoder,
    ),
  )

  override val serialName: String
    get() = tooltipDescriptor.serialName

  override fun isValid(element: JsonElement): Boolean = tooltipDescriptor.isValid(element)

  override fun deserialize(decoder: Decoder): Modifier = tooltipDescriptor.deserialize(decoder)

  override fun serialize(encoder: Encoder, value: Modifier) = tooltipDescriptor.serialize(encoder, value)

  override val descriptor: SerialDescriptor
    get() = tooltipDescriptor.descriptor
}
