/*
 * Serializes ResourceRefTextData as "@string/<ref>" through a polymorphic serializer that is built
 * once, with every DataKey member forwarding to it. Unlike the id variant, the reader takes the
 * string it receives as the reference without any check, and this object is public.
 */
package resource.text

import kotlinx.serialization.descriptors.SerialDescriptor
import json.polymorphic.DataKey
import json.polymorphic.MatcherFactories
import json.polymorphic.PolymorphicSerializers
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import ui.resource.ResourceRefTextData

object ResourceRefTextSerializer: DataKey<ResourceRefTextData> {

   private val polymorphicSerializer = PolymorphicSerializers.createSealedSerializer(
      name = "ResourceRefTextData",
      serializer = ResourceRefWriter::describeRef,
      deserializer = ResourceRefReader::decodeRef,
      matcher = MatcherFactories.newValueMatcher("@string/")
   )

   override val serialName: String
      get() = polymorphicSerializer.serialName

   override fun isValid(element: JsonElement): Boolean = with(polymorphicSerializer) {
      return isValid(element)
   }

   override fun deserialize(decoder: Decoder): ResourceRefTextData = with(polymorphicSerializer) {
      return deserialize(decoder)
   }

   override fun serialize(encoder: Encoder, value: ResourceRefTextData) = polymorphicSerializer.serialize(encoder, value)

   override val descriptor: SerialDescriptor
      get() = polymorphicSerializer.descriptor

   private object ResourceRefWriter {

      fun describeRef(value: ResourceRefTextData, json: Json): String {
         // A ref of "title" is written as "@string/title".
         return "@string/${value.ref}"
      }

   }

   private object ResourceRefReader {
      fun decodeRef(json: Json, s: String): ResourceRefTextData {
         // The received string becomes the reference as is, so decoding here never throws.
         return ResourceRefTextData(s)
      }
   }

}
