/*
 * Serializable impression limit; an absent unit or value decodes as displays and 0.
 */
package io.fenteno.models

import kotlinx.serialization.Serializable

@Serializable
internal data class ImpressionCap(
    val unit: ImpressionUnit = ImpressionUnit.DISPLAYS,
    val value: Long = 0,
)
