/*
 * Serializable limit of a value per unit; an absent unit or value decodes as app sessions and 0.
 */
package io.fenteno.models

import kotlinx.serialization.Serializable

@Serializable
internal data class FrequencyCap(
    val unit: FrequencyUnit = FrequencyUnit.APP_SESSIONS,
    val value: Long = 0,
)
