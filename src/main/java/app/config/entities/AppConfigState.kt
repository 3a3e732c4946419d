/*
 * Holds a serializable app state record whose one field counts boots.
 */
package app.config.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When bootCount is absent from the input, it decodes to its default of zero.
 */
@Serializable
@SerialName("com.quarato.feature.config.app.domain.entities.AppConfigState")
data class AppConfigState(
    val bootCount: Int = 0,
)
