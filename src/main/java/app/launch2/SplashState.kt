/*
 * Serializable splash state whose fixed SerialName keeps its encoded type name independent of this
 * class's package.
 */
package app.launch2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.example.feature.splash.domain.entities.SplashState")
data class SplashState(
    val isWaitingForResult: Boolean = false,
    val dismissedHashes: Set<String> = emptySet(),
)
