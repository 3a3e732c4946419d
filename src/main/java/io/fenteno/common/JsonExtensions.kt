/*
 * Converts loosely typed Kotlin values (dates, strings, booleans, Int, Float, arrays, lists, maps,
 * instants) into kotlinx.serialization JSON elements. mapJsonValue handles the value of one map
 * entry and hands nested lists and maps to the toJsonElement overloads. Those overloads call each
 * other recursively for deeper nesting. Values of any other type are dropped rather than causing a
 * failure: the entry converter returns null, and the collection converters leave them out.
 */
package io.fenteno.common

import io.fenteno.views.toISO8601
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.time.Instant
import java.util.Date

/**
 * Returns null for a null value or for an unsupported type such as Long or Double. An array
 * becomes a JSON array only when all its elements share one of the four listed types. An empty
 * array passes the first check and yields an empty JSON array, while a mixed array yields null.
 */
fun Map.Entry<String, *>.mapJsonValue()
        = when {
    this.value is Date -> JsonPrimitive(toISO8601((this.value as Date)))
    this.value is String -> JsonPrimitive(this.value as String)
    this.value is Boolean -> JsonPrimitive(this.value as Boolean)
    this.value is Int -> JsonPrimitive(this.value as Int)
    this.value is Float -> JsonPrimitive(this.value as Float)
    this.value is Array<*> && (this.value as Array<*>).all { it is String } -> JsonArray((this.value as Array<*>).map { element -> JsonPrimitive(element as String) })
    this.value is Array<*> && (this.value as Array<*>).all { it is Int } -> JsonArray((this.value as Array<*>).map { element -> JsonPrimitive(element as Int) })
    this.value is Array<*> && (this.value as Array<*>).all { it is Float } -> JsonArray((this.value as Array<*>).map { element -> JsonPrimitive(element as Float) })
    this.value is Array<*> && (this.value as Array<*>).all { it is Boolean } -> JsonArray((this.value as Array<*>).map { element -> JsonPrimitive(element as Boolean) })
    this.value is List<*> -> (this.value as List<*>).toJsonElement()
    this.value is Map<*, *> -> (this.value as Map<*, *>).toJsonElement()
    // Instant.toString yields its ISO-8601 text form.
    this.value is Instant -> JsonPrimitive((this.value as Instant).toString())
    else -> null
}

internal fun List<*>.toJsonElement(): JsonElement {
    val result = mutableListOf<JsonElement>()
    // Items that match no branch, including nulls, are skipped, so the output array can be shorter
    // than the input.
    this.forEach { item ->
        when (item) {
            is Map<*, *> -> { result.add(item.toJsonElement()) }
            is List<*> -> { result.add(item.toJsonElement()) }
            is Date -> { result.add(JsonPrimitive(toISO8601(item))) }
            is String -> { result.add(JsonPrimitive(item)) }
            is Boolean -> { result.add(JsonPrimitive(item)) }
            is Int -> { result.add(JsonPrimitive(item)) }
            is Float -> { result.add(JsonPrimitive(item)) }
            is Instant -> { result.add(JsonPrimitive(item.toString())) }
        }
    }
    return JsonArray(result)
}

internal fun Map<*,*>.toJsonElement(): JsonElement {
    val result = mutableMapOf<String, JsonElement>()
    this.forEach { (key, value) ->
        if (key is String && value != null) {
            when (value) {
                is Map<*, *> -> result[key] = value.toJsonElement()
                is List<*> -> result[key] = value.toJsonElement()
                is Date -> result[key] = JsonPrimitive(toISO8601(value))
                is String -> result[key] = JsonPrimitive(value)
                is Boolean -> result[key] = JsonPrimitive(value)
                is Int -> result[key] = JsonPrimitive(value)
                is Float -> result[key] = JsonPrimitive(value)
                is Instant -> result[key] = JsonPrimitive(value.toString())
            }
        }
    }
    return JsonObject(result)
}
