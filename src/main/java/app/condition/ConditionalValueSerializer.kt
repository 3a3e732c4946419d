/*
 * Exposes the conditional-value body serializer as a DataKey by delegating naming, validation,
 * descriptor and both directions to a PolymorphicJsonSerializer. The validator accepts any JSON
 * array. It also accepts an object that either has the type ConditionalValue or contains a
 * ConditionalValue key regardless of case. Other elements, such as bare primitives, fail isValid.
 */
package app.condition

import app.transform.ListObservable
import json.polymorphic.DataKey
import json.polymorphic.PolymorphicJsonSerializer
import jsonhelpers.containsKeyIgnoreCase
import jsonhelpers.isTypeEqual
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

class ConditionalValueSerializer<T>(
  valueSerializer: KSerializer<T>,
) : DataKey<ListObservable<T>> {
  companion object ConditionalValueCompanion {
    fun JsonElement.isConditionalValue() =
      when (this) {
        is JsonArray -> true
        is JsonObject -> "ConditionalValue".let { defaultKey ->
          isTypeEqual(defaultKey) || containsKeyIgnoreCase(defaultKey)
        }
        else -> false
      }
  }

  private val serializer = PolymorphicJsonSerializer(
    serializer = ConditionalValueBodySerializer(valueSerializer),
    validator = { element: JsonElement -> element.isConditionalValue() })

  override val serialName: String
    get() = serializer.serialName

  override fun isValid(element: JsonElement) =
    serializer.isValid(element)

  /**
   * The cast is unchecked and relies on the body serializer producing ListObservable values of T.
   */
  @Suppress("UNCHECKED_CAST")
  override fun deserialize(decoder: Decoder) =
    serializer.deserialize(decoder) as ListObservable<T>

  override val descriptor: SerialDescriptor
    get() = serializer.descriptor

  override fun serialize(encoder: Encoder, value: ListObservable<T>) =
    serializer.serialize(encoder, value)
}
