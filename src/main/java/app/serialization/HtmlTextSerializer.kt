package app.serialization

import app.textdata.HtmlTextData
import app.textdata.TextData
import json.polymorphic.DataKey
import json.polymorphic.PolymorphicDecoders
import json.polymorphic.PolymorphicJsonSerializer
import json.polymorphic.PolymorphicSerializers
import json.polymorphic.primitive
import jsonhelpers.quote
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

object HtmlTextSerializer : DataKey<HtmlTextData> {

  private val serializer: PolymorphicJsonSerializer<HtmlTextData> = run {
    // The first decoder takes an object's "value" field and yields null for non-objects or a
    // missing field. The second decodes the whole element as TextData.
    val base = PolymorphicDecoders.decodeWith<HtmlTextData>(
      name = "HtmlText",
      encoder = { value ->
        encodeToJsonElement<TextData>(value.value)
      },
      decoders = listOf(
        { k -> (k as? JsonObject)?.get("value")?.let {
          // The nested value is decoded as TextData, so any TextData form is accepted inside
          // HtmlText.
          decodeFromJsonElement<TextData>(it)
        }?.let(::HtmlTextData) },
        { decodeFromJsonElement<TextData>(it).let(::HtmlTextData) }
      )
    )
  
    // String form: the text data is written as a quoted key
    val legacy = PolymorphicSerializers.stringEncoded<HtmlTextData>(
      "HtmlText",
      { _, _ -> "" },
      { str -> decodeFromString<TextData>(str.quote())
        .let(::HtmlTextData) },
      htmlTextMatcher
    )
  
    // Accepts primitives and any element htmlTextMatcher matches. Objects it does not match are
    // rejected before decoding.
    PolymorphicJsonSerializer(
      base = base,
      descriptors = listOf(legacy),
      discriminate = { sd, k ->
        sd.primitive(k) || htmlTextMatcher.matches(k)
      }
    )
  }

  override val descriptor: SerialDescriptor
    get() = serializer.descriptor

  override val serialName: String
    get() = serializer.serialName

  override fun deserialize(input: Decoder): HtmlTextData = serializer.deserialize(input)

  override fun serialize(output: Encoder, value: HtmlTextData) = serializer.serialize(output, value)

  override fun isValid(k: JsonElement) = serializer.isValid(k)

}
