/*
 * Builds the top-level ConstraintRef serializer under the serial name "ConstraintLayoutRef". It
 * writes only refId, and its validator accepts every element.
 */
package app.layout.anchor

import app.constraint2.ConstraintRef
import json.polymorphic.PolymorphicJsonSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

/*
  encoded as a plain id string, e.g. "myId";
  decoded from either {"id":"myId"} or "myId"
   */

val serializer: PolymorphicJsonSerializer<ConstraintRef> = run {
  val refDescriptor =
    buildClassSerialDescriptor("ConstraintLayoutRef")
  PolymorphicJsonSerializer<ConstraintRef>(
    "ConstraintLayoutRef",
    refDescriptor,
    { c, value ->
      c.encodeToJsonElement(value.refId)
    },
    listOf(
      { c, json ->
        (json as? JsonObject)?.let { it["id"] }?.let {
          // This decoder yields null when the element is not an object or has no "id" key. The
          // second decoder instead reads the whole element as a string.
          ConstraintRef(c.decodeFromJsonElement<String>(it))
        }
      },
      { c, json ->
        ConstraintRef(c.decodeFromJsonElement<String>(json))
      }),
    validator = { true }
  )
}
