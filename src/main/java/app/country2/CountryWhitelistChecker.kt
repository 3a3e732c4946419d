/*
 * Decides whether the current region may use a feature. It reads the feature config once, then
 * compares the region from the provider against the configured country list, ignoring case.
 */
package app.country2

import app.actions.ActionHandler
import app.featureflags2.DorbeToFeatureConfig
import app.mapping2.LazyProvider as LocEffector
import app.remoteconfig2.EffectMapper as Selector
import app.featureflags2.DorbeToRemoteConfig
import kotlinx.coroutines.flow.first

public class CountryWhitelistChecker(
    private val configStore: Selector,
    private val whitelistProvider: LocEffector
) : ActionHandler {
    override suspend operator fun invoke(): Boolean {
        // Only the first emitted config is used; the cast throws ClassCastException if the mapped
        // value is another type.
        val config = configStore.map(DorbeToRemoteConfig.INSTANCE).first() as DorbeToFeatureConfig
        // A disabled feature or an empty list returns false before the region is ever fetched.
        if (!config.enabled || config.countryList.isEmpty()) return false
        // A "*" entry allows every country.
        if (config.countryList.any { it.equals("*", ignoreCase = true) }) return true
        val region = whitelistProvider().first()
        // An empty region never matches; for example, the list ["US"] with region "us" returns
        // true, and with "" returns false.
        return if (region.isNotEmpty()) {
            config.countryList.any { it.equals(region, ignoreCase = true) }
        } else {
            false
        }
    }
}
