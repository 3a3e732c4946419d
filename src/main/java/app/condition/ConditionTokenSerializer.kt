package app.condition

import kotlinx.serialization.json.Json

/**
 * Reads and writes one kind of condition in condition text: parseCondition gives the token that
 * starts at i, or null when the text there is not of this kind; encode writes a condition back.
 */
interface ConditionTokenSerializer<T> {
    fun parseCondition(json: Json, text: String, i: Int): ConditionToken?

    fun encode(json: Json, condition: T): String
}
