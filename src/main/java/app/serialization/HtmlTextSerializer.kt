/*
 * Reads and writes HtmlTextData as JSON through a single PolymorphicJsonSerializer built once from
 * two alternatives: an element form and a string form matched by htmlTextMatcher. Every DataKey
 * member of the object delegates to that serializer. So the descriptor, the name, the validity
 * checks and both directions of conversion share one configuration.
 */
package app.serialization

import app.textdata.HtmlTextData
import app.textdata.TextData
import json.polymorphic.DataKey
import json.polymorphic.createSealedSerializer
import json.polymorphic.decodeWith
import json.polymorphic.descriptorMatcher
import json.polymorphic.newValueMatcher
import json.polymorphic.toSelectors
import json.polymorphic.PolymorphicJsonSerializer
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

  /**
   * The helper serializers stay local to run, and only the combined serializer is kept.
   * serializerFor returns base for every value, so output is always the element form, while input
   * may arrive in either form.
   */
  private val serializer: PolymorphicJsonSerializer<HtmlTextData> = run {
    // The first decoder yields null unless the element is a JSON object with a "value" key, whose
    // value it decodes as TextData. The second decodes the whole element as TextData. So {"value":
    // x} and a bare x both give HtmlTextData(x). The encoder writes only the wrapped TextData,
    // never the "value" wrapper.
    val base = decodeWith(
      serialName = "HtmlText",
      encoder = { json, value ->
        json.encodeToJsonElement<TextData>((value as HtmlTextData).value)
      },
      decoders = listOf(
        { json, k -> (k as? JsonObject)?.get("value")?.let {
          json.decodeFromJsonElement<TextData>(it)
        }?.let(::HtmlTextData) },
        { json, k -> json.decodeFromJsonElement<TextData>(k).let(::HtmlTextData) }
      )
    )
  
    // String form: the text data is written as a quoted key
    val legacy = createSealedSerializer<HtmlTextData>(
      "HtmlText",
      { _, _ -> "" },
      { json, str -> json.decodeFromString<TextData>(str.quote())
        .let(::HtmlTextData) },
      htmlTextMatcher
    )
  
    // Accepts the object form and any element htmlTextMatcher matches. Objects it does not match
    // are rejected before decoding.
    PolymorphicJsonSerializer<HtmlTextData>(
      serialName = "HtmlText",
      selectors = listOf(base, legacy).toSelectors(),
      serializerFor = { base },
      validator = { k ->
        descriptorMatcher(this)(k) || htmlTextMatcher.matches(k)
      }
    )
  }

  override val descriptor: SerialDescriptor
    get() = serializer.descriptor

  override val serialName: String
    get() = serializer.serialName

  override fun deserialize(input: Decoder): HtmlTextData = serializer.deserialize(input)

  override fun serialize(output: Encoder, value: HtmlTextData) = serializer.serialize(output, value)

  /**
   * An element passes when it fits this serializer's descriptor or matches htmlTextMatcher, the
   * same test the combined validator applies before decoding.
   */
  override fun isValid(k: JsonElement) = serializer.isValid(k)

}

/** The string form "HtmlText(<text>)". */
private val htmlTextMatcher = newValueMatcher("HtmlText(", ")")
