package app.condition

import app.transform.BooleanParam
import kotlinx.serialization.json.Json

/**
 * Reads the value part of a condition, the text between a [WrappedConditionSerializer]'s prefix and suffix, into
 * the condition.
 */
fun interface ConditionValueParser {
    fun parse(json: Json, value: String): BooleanParam
}
