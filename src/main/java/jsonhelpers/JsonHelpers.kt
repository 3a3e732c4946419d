/*
 * JsonObject helpers: a case-insensitive key search, a check of the "type" field, and building a
 * one-entry object.
 */
package jsonhelpers

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive

fun JsonObject.containsKeyIgnoreCase(s: String): Boolean {
    return any { (k, _) ->
        k.equals(s, ignoreCase = true)
    }
}

fun JsonObject.isTypeEqual(
    s: String,
): Boolean {
    // A missing "type" gives null and so false; a non-primitive "type" makes jsonPrimitive throw.
    return this["type"]?.jsonPrimitive?.content == s
}

fun singleEntry(
    k: JsonElement,
    s: String,
): JsonObject = buildJsonObject {
    // Argument order matters: s is the key and k is the value.
    put(s, k)
}
