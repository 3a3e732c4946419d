/*
 * Serializable config carrying a salt, stored under the JSON key ccpa_salt, with a shared EMPTY
 * instance.
 */
package ccpa

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.advertising.ccpa.domain.entities.CCPAConfig")
data class CCPAConfig(@SerialName("ccpa_salt") val salt : String) {

    companion object {

        val EMPTY : CCPAConfig = CCPAConfig(salt = "")

    }
}
