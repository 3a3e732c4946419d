/*
 * A serializable set of generation conditions, made of platform, region, VIP flag, app and build.
 */
package app.model2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.serverlist.domain.entity.servers.GenerationConditions")
data class GenerationConditions(
    val platform: String,
    val region: String,
    @SerialName("vip")
    val isVip: Boolean,
    val app: String,
    val build: String
) {
    companion object {
        /**
         * Blank strings and isVip false.
         */
        val empty: GenerationConditions = GenerationConditions(
            platform = "",
            region = "",
            isVip = false,
            app = "",
            build = ""
        )
    }
}
