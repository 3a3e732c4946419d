/*
 * Converts TextData.Parameterized to and from JSON. It accepts either the generated serialized
 * form or a one-entry object whose key holds the text and whose value holds the parameter list.
 * Both readers are wrapped in one PolymorphicJsonSerializer, and every DataKey member delegates to
 * it. Writing always goes through the generated form.
 */
package app.serialization

import app.textdata.TextData
import app.textdata.TextData.Parameterized
import json.polymorphic.DataKey
import json.polymorphic.decodeSerialized
import json.polymorphic.toSelectors
import json.polymorphic.PolymorphicJsonSerializer
import json.polymorphic.descriptorMatcher
import jsonhelpers.quote
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject

object ParameterizedTextSerializer: DataKey<Parameterized> {

  private val serializer: PolymorphicJsonSerializer<Parameterized> = run {
    val base = decodeSerialized(
      serialName = "ParameterizedText",
      serializer = Parameterized.serializer()
    )

    // Reads the compact form: for {"Hello %s": ["World"]}, the first parameter is the key decoded
    // as TextData, and the list holds one TextData decoded from "World". Its validator accepts
    // only elements that the descriptor matcher rejects, so it does not overlap with base.
    val derivedSerializers = PolymorphicJsonSerializer<Parameterized>(
      serialName = "ParameterizedText",
      serializer = { _, _ -> buildJsonObject {} },
      deserializers = listOf(
        { json, element ->
          val jsonObject = element.jsonObject
          // An object with zero entries, or with several, fails here instead of having one entry
          // picked. element.jsonObject above already throws IllegalArgumentException for any
          // element that is not an object.
          if (jsonObject.size != 1) {
            throw SerializationException("Only single child supported")
          }
          // The single key holds the text, its value holds the parameters
          jsonObject.entries.first().run {
            // The key is passed through quote() and then parsed as JSON text by the TextData
            // decoder, so the key is read by the same TextData rules as any other text.
            val firstParam = json.decodeFromString<TextData>(key.quote())
            // The entry's value must decode as a list of TextData; an empty array gives an empty
            // parameter list.
            val params = json.decodeFromJsonElement<List<TextData>>(value)
            Parameterized(firstParam, params)
          }
        }
      ),
      validator = { v ->
        !descriptorMatcher(this)(v)
      }
    )

    // The outer validator accepts anything the descriptor matches plus any JSON object. So a
    // multi-entry object passes here and fails only later, when the compact reader counts its
    // entries.
    PolymorphicJsonSerializer<Parameterized>(
      serialName = "ParameterizedText",
      selectors = listOf(base, derivedSerializers).toSelectors(),
      serializerFor = { base },
      validator = { i -> descriptorMatcher(this)(i) || i is JsonObject }
    )
  }

  override val descriptor: SerialDescriptor
    get() = serializer.descriptor

  override val serialName: String
    get() = serializer.serialName

  override fun deserialize(input: Decoder): Parameterized = serializer.deserialize(input)

  override fun serialize(output: Encoder, value: Parameterized) = serializer.serialize(output, value)

  override fun isValid(k: JsonElement) = serializer.isValid(k)

}
