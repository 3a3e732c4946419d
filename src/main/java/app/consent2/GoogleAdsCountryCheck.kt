/*
 * Decides whether consent applies to a country by checking it against the enabled-countries set
 * from the consent config, and logs both.
 */
package app.consent2

import consent.ConsentInfoSource
import logging.logd

internal class GoogleAdsCountryCheck(
    private val consentSource: ConsentInfoSource,
) : Handler2 {
    override suspend fun invoke(country: String): Boolean {
        val enabledCountries: Set<String> =
            consentSource()
                .enabledCountries
        logd { "Google Mobile Ads Consent enabled countries: $enabledCountries 🟡" }
        // This is a plain set membership test, so an empty set makes it false for every country.
        val enabledForCountry = country in enabledCountries
        logd { "Google Mobile Ads Consent enabled for country $country: $enabledForCountry 🟡" }
        return enabledForCountry
    }
}
