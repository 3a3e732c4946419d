/*
 * Models the kinds of app migration as a sealed class that kotlinx.serialization encodes
 * polymorphically, tagging each variant with its SerialName; Force, ForceExceptPremium and Offer
 * carry UpdateData through AppUpdateInfoProvider.
 */
package app.config.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.config.app.domain.entities.MigrationType")
sealed class MigrationType {

    /**
     * isOptional defaults to false when absent from input.
     */
    @Serializable
    @SerialName("FORCE")
    data class Force(
        override val updateData: UpdateData,
        val isOptional: Boolean = false,
    ) : MigrationType(), AppUpdateInfoProvider

    @Serializable
    @SerialName("FORCE_EXCEPT_PREMIUM")
    data class ForceExceptPremium(
        override val updateData: UpdateData,
        val isOptional: Boolean = false,
    ) : MigrationType(), AppUpdateInfoProvider

    /**
     * Only variant without update data, so it does not implement AppUpdateInfoProvider.
     */
    @Serializable
    @SerialName("NONE")
    data object None : MigrationType()

    @Serializable
    @SerialName("OFFER")
    data class Offer(
        override val updateData: UpdateData,
        val isOptional: Boolean = false,
    ) : MigrationType(), AppUpdateInfoProvider

}
