/*
 * Converts TextStateValueCondition to and from the text form "TextStateValue(ref,textData)"
 * through a WrappedConditionSerializer with that lead and tail. Encoding JSON-encodes the ref and
 * the TextData value, strips their outer quotes and joins the two with a comma. Decoding splits on
 * argumentSeparator, adds the quotes back and decodes each part. The TextData serializer is looked
 * up in the serializers module of the given Json on every call, so it follows whichever module
 * that Json carries.
 */
package text.state

import app.condition.ConditionToken
import app.condition.ConditionTokenSerializer
import app.condition.WrappedConditionSerializer
import app.textdata.TextData
import builtins.StringSerializer
import jsonhelpers.QuoteUtil
import kotlin.reflect.typeOf
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import serialization.serializer
import ui.condition.TextStateValueCondition

internal object TextStateSerializer : ConditionTokenSerializer<TextStateValueCondition> {

   private val serializer = WrappedConditionSerializer(
      lead = "TextStateValue(",
      tail = ")",
      serializer = { json, value ->
         encodeValue(
            json,
            value as TextStateValueCondition
         )
      },
      deserializer = ::decodeValue
   )

   override fun parseCondition(
      json: Json,
      s: String,
      i: Int
   ): ConditionToken.ConditionValueToken {
      return serializer.parseCondition(json, s, i)
   }

   override fun encodeState(
      json: Json,
      value: TextStateValueCondition
   ): String {
      return serializer.render(json, value)
   }

   private fun encodeValue(json: Json, value: TextStateValueCondition): String {
      // Encoding as a JSON string and then unquoting keeps the escaping of characters inside the
      // ref but drops the surrounding quotes.
      val refEncoded = json.encodeToString(StringSerializer, value.ref)
         .let(QuoteUtil::unquote)

      val textDataSerializer = json.serializersModule.let { module ->
         module.serializer(
            typeOf<TextData>()
         )
      }
      val textDataJson = json.encodeToString(textDataSerializer, value.value)
      val textDataEncoded = textDataJson
         .let(QuoteUtil::unquote)
      return "$refEncoded,$textDataEncoded"
   }

   private fun decodeValue(coder: Json, s: String): TextStateValueCondition {
      val parts = argumentSeparator.split(s, 0)

      // Input that splits into more or fewer than two parts is rejected here.
      if (parts.size != 2) {
         throw SerializationException("Required 2 comma separated arguments")
      }

      // Each part has its quotes restored before decoding, which reverses the unquote step in
      // encodeValue.
      val ref = parts.first().let(QuoteUtil::quote).let { q ->
         coder.decodeFromString(
            StringSerializer,
            q
         )
      }
      val textData = parts.last().let(QuoteUtil::quote)
         .let {
            val textDataSerializer = coder.serializersModule.let { module -> module.serializer(typeOf<TextData>()) }
            coder.decodeFromString(
               textDataSerializer,
               it
            ) as TextData
         }

      return TextStateValueCondition(ref, textData)
   }

}
