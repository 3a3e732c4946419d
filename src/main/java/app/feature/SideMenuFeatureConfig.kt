package app.feature

import app.tags.TagMatcher
import kotlinx.serialization.Serializable

@Serializable
internal data class SideMenuFeatureConfig(
    override val enabled: Boolean = false,
    val whitelistedCountries: List<String> = listOf(),
) : TagMatcher {

    /**
     * The tags are exactly the whitelisted country entries, so an empty whitelist gives no tags.
     */
    override fun getTags(): List<String> {
        return whitelistedCountries
    }
}
