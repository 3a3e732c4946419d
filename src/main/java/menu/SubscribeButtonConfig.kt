package menu

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// The serial name stays the same whatever the Kotlin package is
@Serializable
@SerialName("com.quarato.feature.menu.domain.entities.SubscribeButtonConfig")
data class SubscribeButtonConfig(
    @SerialName("design_name")
    val design: SubscribeButtonDesign = SubscribeButtonDesign.BANNER_FREE_TRIAL_BLUE
)
