/*
 * Impression cap units; each constant's value string matches its serial name, "displays".
 */
package io.fenteno.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal enum class ImpressionUnit(
    val value: String,
) {
    @SerialName("displays")
    DISPLAYS("displays"),
}
