/*
 * Reads and writes a ListObservable of indexed items in several JSON shapes. Writing passes the
 * encoded item list and the ConditionalValue key to singleEntry. Reading offers four readers to
 * PolymorphicJsonSerializer, and each of the first three returns null when the element is not its
 * shape. The fourth decodes any element as a single value, wraps it through ObservableFactory.of,
 * and never returns null.
 */
package app.condition

import app.transform.IndexedItem
import app.transform.ListObservable
import app.transform.ObservableFactory
import json.polymorphic.PolymorphicJsonSerializer
import jsonhelpers.containsKeyIgnoreCase
import jsonhelpers.isTypeEqual
import jsonhelpers.singleEntry
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

internal class ConditionalValueBodySerializer<T>(
  valueSerializer: KSerializer<T>,
  listSerializer: KSerializer<List<IndexedItem<T>>> = valueSerializer
    .let { ListSerializer(IndexedItem.serializer(it)) },
) : KSerializer<ListObservable<T>> {
  private val serializer = PolymorphicJsonSerializer(
    serialName = "ConditionalValue",
    serializer = { json: Json, observable: ListObservable<T> ->
      singleEntry(json
        .encodeToJsonElement(listSerializer, observable.items),
        "ConditionalValue")
    },
    deserializers = listOf<(Json, JsonElement) -> ListObservable<T>?>(
      reader@{ json, content ->
        if (content !is JsonObject) return@reader null
        // Typed form: an object whose type is ConditionalValue must carry its items under options.
        // Without options, decoding fails instead of falling through.
        if (!content.isTypeEqual("ConditionalValue")) return@reader null
        val options = content["options"]
          ?: throw SerializationException("Missing `options` data")
        json.decodeFromJsonElement(
          listSerializer,
          options
        ).let(::ListObservable)
      },
      reader@{ json, content ->
        if (content !is JsonObject) return@reader null
        // Keyed form: the ConditionalValue key is matched ignoring case and must be the only
        // entry. Because of that, the first entry is that key, and its value is the item list.
        if (!content.containsKeyIgnoreCase("ConditionalValue"))
          return@reader null
        if (content.size != 1) throw SerializationException("Only single child supported")
        val (_, value) = content.entries.first()
        json
          .decodeFromJsonElement(
            deserializer = listSerializer,
            element = value)
          .let(::ListObservable)
      },
      reader@{ json, content ->
        if (content !is JsonArray) return@reader null
        // Bare form: any JSON array is read directly as the item list.
        json
          .decodeFromJsonElement(
            listSerializer,
            content,
          )
          .let(::ListObservable)
      },
      { json, content ->
        json
          .decodeFromJsonElement(
            valueSerializer,
            content,
          )
          .let(ObservableFactory::of)
      },
    )
  )

  // The cast is unchecked and depends on every reader returning a ListObservable of T.
  @Suppress("UNCHECKED_CAST")
  override fun deserialize(decoder: Decoder) =
    serializer.deserialize(decoder) as ListObservable<T>

  override val descriptor: SerialDescriptor
    get() = serializer.descriptor

  override fun serialize(encoder: Encoder, value: ListObservable<T>) =
    serializer.serialize(encoder, value)
}
