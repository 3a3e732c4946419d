/*
 * Derives a paywall threshold from the resolved feature config for the Fenteno key by finding the
 * entry whose country matches the country from the lazy provider.
 */
package app.language

import app.checkout.ProductMapper
import app.domain.PaywallThresholdProvider
import app.mapping2.LazyProvider
import app.fenteno.entities.FentenoConfig
import app.fenteno.entities.FentenoConfigKey
import app.featuretoggle.ResolvedFeatureConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class LanguageSettingsProvider(
    private val settings: ProductMapper,
    private val repository: LazyProvider
) : PaywallThresholdProvider {

    // Emits the threshold configured for the current country, or 0 when none matches.
    override operator fun invoke(): Flow<Int> {
        // distinctUntilChanged skips recomputing when the mapper emits a config equal to the
        // previous one.
        return settings
            .map(FentenoConfigKey.INSTANCE)
            .distinctUntilChanged()
            .map { payload ->
                val prices = (payload as ResolvedFeatureConfig<FentenoConfig>).extra!!.paywallShowConfig
                // The country is read from the provider's first emission for each entry checked.
                // For example, if there are two entries and only the second matches, that entry's
                // threshold is used.
                val match = prices
                    .firstOrNull { it.country == repository.invoke().first() }

                match?.threshold ?: 0
            }
    }
}
