package app.condition

import kotlinx.serialization.json.Json

/**
 * Writes the value part of a condition, the text between a [WrappedConditionSerializer]'s prefix and suffix.
 */
fun interface ConditionValueSerializer<T> {
    fun serialize(json: Json, value: T): String
}
