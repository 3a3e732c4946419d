/*
 * Recognises one condition written as a prefix, a value and a suffix, and writes it back in the
 * same layout.
 */
package app.condition

import app.condition.ConditionToken.ConditionValueToken
import app.transform.BooleanParam
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

class WrappedConditionSerializer(
  private val prefix: String,
  private val suffix: String = "",
  private val valueSerializer: ConditionValueSerializer<BooleanParam> = ConditionValueSerializer { _, _ -> "" },
  private val emptyValueHelper: ConditionValueParser
) : ConditionTokenSerializer<BooleanParam> {
  override fun encode(json: Json, value: BooleanParam): String =
    prefix + valueSerializer.serialize(json, value) + suffix

  override fun parseCondition(json: Json, serialized: String, pos: Int): ConditionValueToken? =
    when {
      // The prefix is matched ignoring case. No match returns null, so other token serializers can
      // be tried at this position.
      serialized.startsWith(prefix, pos, ignoreCase = true) -> {
        val startIndex = pos + prefix.length
        // With prefix x( and suffix ), the text x(abc) at 0 gives startIndex 2, endIndex 5, value
        // abc and a token ending at 6. With an empty suffix, indexOf returns startIndex.
        val endIndex = serialized.indexOf(suffix, startIndex)
        if (endIndex == -1) throw SerializationException(
          "Illegal condition \"${serialized}\" at $pos",
        )
        val serializedValue = serialized.substring(startIndex, endIndex)
        // Any parser failure is rethrown as SerializationException pointing at the token start.
        val valueCondition = try {
          emptyValueHelper.parse(json, serializedValue)
        } catch (exception: Throwable) {
          throw SerializationException("Illegal condition \"${serialized}\" at $pos", exception)
        }
        ConditionValueToken(pos, endIndex + suffix.length, valueCondition)
      }
      else -> null
    }
}
