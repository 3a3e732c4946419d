/*
 * Serializes StateValue by handing every serializer member to a sealed serializer built from three
 * parts: StateKeyFormatter writes a value as the prefix plus its key, StateConstructor turns a key
 * string back into a StateValue, and a value matcher built on the same prefix decides which
 * elements belong to this type.
 */
package app.state2

import json.polymorphic.DataKey
import json.polymorphic.createSealedSerializer
import json.polymorphic.newValueMatcher
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import state.StateValue

class StateSerializer : DataKey<StateValue> {

  private object StateKeyFormatter : (StateValue, Json) -> String {
    override fun invoke(data: StateValue, context: Json): String {
      return serialize(data, context)
    }

    private fun serialize(data: StateValue, context: Json): String {
      // For a key of home this yields @state/home.
      return "$prefix${data.key}"
    }
  }

  private object StateConstructor : (Json, String) -> StateValue {
    override fun invoke(context: Json, key: String): StateValue {
      return serialize(context, key)
    }

    private fun serialize(context: Json, key: String): StateValue {
      return StateValue(key)
    }
  }

  /**
   * These are getters, so the serializer declared further down is read on access and not during
   * construction, when it has not been set yet.
   */
  override val serialName: String get() = serializer.serialName

  override fun isValid(element: JsonElement) = serializer.isValid(element)
  override fun deserialize(decoder: Decoder) = serializer.deserialize(decoder) as StateValue
  override fun serialize(encoder: Encoder, value: StateValue) = serializer.serialize(encoder, value)
  override val descriptor: SerialDescriptor get() = serializer.descriptor

  private val serializer =
    createSealedSerializer("StateValue", StateKeyFormatter, StateConstructor,
      newValueMatcher(prefix))

  private companion object {
    private const val prefix = "@state/"
  }
}
