/*
 * A condition that pairs a string ref with a TextData value, and data class equality compares
 * both.
 */
package ui.condition

data class TextStateValueCondition(
    val ref: String,
    val value: app.textdata.TextData
) : ui.condition.Condition()
