/*
 * Converts TextData.Plain to a JSON string and back through one PolymorphicJsonSerializer, and
 * every DataKey member delegates to it.
 */
package app.serialization

import app.textdata.TextData.Plain
import json.polymorphic.DataKey
import json.polymorphic.PolymorphicJsonSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

object PlainTextSerializer: DataKey<Plain> {

  /**
   * Writing emits value.value via toString() as a bare JSON string. Reading takes either {"value":
   * "hi"} or "hi", and both give Plain("hi"). The first reader yields null for any element that is
   * not an object with a "value" key. The validator returns true for every element, so this
   * serializer rules out no input before decoding.
   */
  private val serializer: PolymorphicJsonSerializer<Plain> = PolymorphicJsonSerializer(
    serialName = "PlainTextData",
    descriptor = buildClassSerialDescriptor("PlainTextData"),
    serializer = { json, value ->
      json.encodeToJsonElement(value.value.toString())
    },
    deserializers = listOf({ json, element ->
      (element as? JsonObject)?.get("value")?.let {
        json.decodeFromJsonElement<String>(it)
      }?.let(::Plain)
    }, { json, element ->
      json.decodeFromJsonElement<String>(element).let(::Plain)
    }),
    validator = { true }
  )

  override val descriptor: SerialDescriptor
    get() = serializer.descriptor

  override val serialName: String
    get() = serializer.serialName

  override fun deserialize(input: Decoder): Plain = serializer.deserialize(input)

  override fun serialize(output: Encoder, value: Plain) = serializer.serialize(output, value)

  override fun isValid(k: JsonElement): Boolean = serializer.isValid(k)

}
