/*
 * Holds the text, image and package fields that describe an app update, serializable under a fixed
 * SerialName.
 */
package app.config.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.config.app.domain.entities.UpdateData")
data class UpdateData(
    val title: String,
    val description: String,
    val icon: String = "",
    val bigImage: String = "",
    val packageName: String,
    val ctaText: String = "",
) {

    companion object {
        /**
         * Shared instance whose six fields are all empty strings.
         */
        val empty: UpdateData = UpdateData("", "", "", "", "", "")
    }
}
