/*
 * Supplies the DataKey for UriSafeTextData by delegating to a PolymorphicJsonSerializer that is
 * built once. It offers two formats: base, which holds the wrapped TextData as JSON, and legacy,
 * which holds a plain string. Writing always uses base, because serializerFor returns it. Reading
 * accepts either format.
 */
package app.serialization

import app.textdata.TextData
import app.textdata.UriSafeTextData
import jsonhelpers.quote
import json.polymorphic.DataKey
import json.polymorphic.PolymorphicJsonSerializer
import json.polymorphic.createSealedSerializer
import json.polymorphic.decodeWith
import json.polymorphic.descriptorMatcher
import json.polymorphic.newValueMatcher
import json.polymorphic.toSelectors
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.serializer

object UriSafeSerializer : DataKey<UriSafeTextData> by run(
  {
    /**
     * The first reader returns null when k is not an object or has no "value" field. The second
     * reader then decodes the whole element as TextData.
     */
    val base = decodeWith(
        "UriSafe",
        { json, value -> (value as UriSafeTextData).value.let { json.encodeToJsonElement(json.serializersModule.serializer<TextData>(), it) } },
        listOf(
          { json, k ->
            if (k is JsonObject) k["value"]?.let { json.decodeFromJsonElement(
              json.serializersModule.serializer<TextData>(),
              it
            ).let { UriSafeTextData(it) } } else null
          },
          { json, k -> json.decodeFromJsonElement(json.serializersModule.serializer<TextData>(), k).let { UriSafeTextData(it) } },
        )
      )
    /**
     * The matched inner text is passed through quote and then decoded as TextData.
     */
    val legacy = createSealedSerializer<UriSafeTextData>(
          "UriSafe",
          { _, _ -> "" },
          { j, n -> n.quote().let { j.decodeFromString<TextData>(it) }.let { UriSafeTextData(it) } },
          uriSafeMatcher
        )
    /**
     * An element is accepted if it satisfies descriptorMatcher or uriSafeMatcher.
     */
    PolymorphicJsonSerializer<UriSafeTextData>(
      serialName = "UriSafe",
      selectors = listOf(base, legacy).toSelectors(),
      serializerFor = { base },
      validator = { k -> descriptorMatcher(this)(k) || uriSafeMatcher(k) }
    )
  }
)

/** The string form "UriSafe(<text>)". */
private val uriSafeMatcher = newValueMatcher("UriSafe(", ")")
