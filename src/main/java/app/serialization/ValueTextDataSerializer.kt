/*
 * Builds a DataKey for ValueTextData that stores the wrapped value as a Status<TextData> JSON
 * element. The EventFilter passed in alone decides which elements are accepted. Reading first
 * tries an object's "value" field and then the whole element as a Status.
 */
package app.serialization

import app.filter.EventFilter
import app.result.Status
import app.textdata.TextData
import app.textdata.ValueTextData
import json.polymorphic.DataKey
import json.polymorphic.PolymorphicJsonSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.serializer

/**
 * Each instance captures its own filter, so instances built with different filters can accept
 * different inputs.
 */
class ValueTextDataSerializer(filter: EventFilter) : DataKey<ValueTextData> by run(
  {
    /**
     * The serializer is looked up from the Json instance's module on every use, so the module's
     * registration for Status applies.
     */
    fun Json.statusSerializer() =
      serializersModule.serializer<Status<TextData>>()

    PolymorphicJsonSerializer<ValueTextData>(
      "ValueTextData",
      buildClassSerialDescriptor("ValueTextData"),
      validator = { k -> filter(k) },
      serializer = { json, value ->
        val value = (value as ValueTextData)
        @Suppress("UNCHECKED_CAST") val status = value.value as Status<TextData>
        json.encodeToJsonElement(json.statusSerializer(), status)
      },
      deserializers = listOf(
        { json, k ->
          if (k is JsonObject)
            // If k has no "value" field, this reader yields null, like the non-object branch.
            k["value"]?.let { statusV ->

              json.decodeFromJsonElement(json.statusSerializer(), statusV)
                .let { with((it)) { ValueTextData(this) } }
            }
          else null
        },
        { json, k ->
          json.decodeFromJsonElement(json.statusSerializer(), k)
            .let { with((it)) { ValueTextData(this) } }
        },
      ),

      )
  }
)
