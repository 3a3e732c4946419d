/*
 * Serializes ResourceIdTextData as a string of the form "@string_id/<int>". Every DataKey member
 * forwards to a sealed polymorphic serializer that is built once. The writer adds the prefix to
 * the id, the matcher recognizes that prefix, and the reader turns the string it receives into an
 * Int id.
 */
package resource.text

import kotlinx.serialization.descriptors.SerialDescriptor
import json.polymorphic.DataKey
import json.polymorphic.MatcherFactories
import json.polymorphic.PolymorphicSerializers
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import ui.resource.ResourceIdTextData

internal object ResourceIdTextSerializer: DataKey<ResourceIdTextData> {

   private val polymorphicSerializer = PolymorphicSerializers.createSealedSerializer(
      name = "ResourceIdTextData",
      serializer = ResourceIdWriter::describeId,
      deserializer = ResourceIdReader::decodeId,
      matcher = MatcherFactories.newValueMatcher("@string_id/")
   )

   override val serialName: String
      get() = polymorphicSerializer.serialName

   override fun isValid(element: JsonElement): Boolean = with(polymorphicSerializer) {
      return isValid(element)
   }

   override fun deserialize(decoder: Decoder): ResourceIdTextData = with(polymorphicSerializer) {
      return deserialize(decoder)
   }

   override fun serialize(encoder: Encoder, value: ResourceIdTextData) = polymorphicSerializer.serialize(encoder, value)

   override val descriptor: SerialDescriptor
      get() = polymorphicSerializer.descriptor

   private object ResourceIdWriter {

      fun describeId(value: ResourceIdTextData, json: Json): String {
         // For id 42 this writes "@string_id/42".
         return "@string_id/${value.id}"
      }

   }

   private object ResourceIdReader {

      fun decodeId(json: Json, s: String): ResourceIdTextData {
         // Text that is not a number, or a number outside the Int range, gives null and is
         // rejected. For example, "42" gives id 42, while "abc" throws SerializationException.
         val id = s.toIntOrNull()
            ?: throw SerializationException("Illegal string resource id `$s`")

         return ResourceIdTextData(id)
      }

   }

}
