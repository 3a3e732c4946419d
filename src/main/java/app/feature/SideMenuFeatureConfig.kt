/*
 * Serializable side-menu feature flag whose country whitelist serves as its tags for TagMatcher
 * checks.
 */
package app.feature

import app.tags.TagMatcher
import kotlinx.serialization.Serializable

@Serializable
internal data class SideMenuFeatureConfig(
    @get:JvmName("enabledValue") val enabled: Boolean = false,
    val whitelistedCountries: List<String> = listOf(),
) : TagMatcher {

    /**
     * The property getter is renamed via JvmName so it doesn't clash with this override.
     */
    override fun getEnabled(): Boolean = enabled

    override fun matchesTag(tag: String): Boolean = TagMatcher.TagMatcherUtils.matches(this, tag)

    override fun getTags(): List<String> {
        return whitelistedCountries
    }
}
