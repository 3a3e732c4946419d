/*
 * Recognizes one fixed keyword in condition text and yields a token carrying the match position;
 * encoding writes the keyword back unless a custom encoder is supplied.
 */
package app.condition

import kotlinx.serialization.json.Json

class KeywordConditionSerializer<T>(
    private val keyword: String,
    private val factory: (Int) -> ConditionToken,
    private val encoder: (Json, T) -> String = { _, _ -> keyword }
) : ConditionTokenSerializer<T> {

    override fun encode(
        json: Json,
        condition: T
    ): String =
        encoder(json, condition)

    // Matches the keyword case-insensitively at position i.
    override fun parseCondition(json: Json, text: String, i: Int): ConditionToken? =
        if (
            text.startsWith(
                prefix = keyword,
                startIndex = i,
                ignoreCase = true
            )
        ) {
            factory(i)
        } else {
            // Returning null lets a combining serializer try its next candidate.
            null
        }
}
