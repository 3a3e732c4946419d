/*
 * Serializes the sealed TextData hierarchy by combining plugin serializers with the built-in
 * Parameterized and Plain serializers in one PolymorphicJsonSerializer. Each KSerializer member
 * delegates to it.
 */
package app.serialization

import app.serialization.spec.PluggableSerializerSpec
import app.serialization.spec.SpecLookup
import app.textdata.TextData
import app.textdata.TextData.Parameterized
import app.textdata.TextData.Plain
import app.textdata.TextData.TextDataBase
import json.polymorphic.PolymorphicJsonSerializer
import json.polymorphic.toSelectors
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class TextDataSerializer(
  plugins: List<PluggableSerializerSpec>,
) : KSerializer<TextData> {

  /**
   * The selector list puts plugin serializers first, then Parameterized, then Plain. For writing,
   * the value's concrete type picks the serializer. Any TextDataBase value is resolved through
   * SpecLookup.find against the same plugin list that supplied the selectors.
   */
  private val serializer: PolymorphicJsonSerializer<TextData> =
    PolymorphicJsonSerializer(
      serialName = "TextData",
      selectors = listOf(
        plugins.map(PluggableSerializerSpec::serializer),
        listOf(
          ParameterizedTextSerializer,
          PlainTextSerializer,
        ),
      ).flatten().toSelectors(),
      serializerFor = { value ->
        when (value) {
          is Parameterized -> ParameterizedTextSerializer
          is Plain -> PlainTextSerializer
          is TextDataBase -> SpecLookup.find(plugins, value)
        }
      }
    )

  override val descriptor: SerialDescriptor
    get() = serializer.descriptor

  override fun deserialize(input: Decoder): TextData = serializer.deserialize(input)

  override fun serialize(output: Encoder, value: TextData) = serializer.serialize(output, value)
}
