/*
 * Reads the ads consent configuration from the action mapper's default entry and logs it.
 */
package app.consent2

import kotlinx.coroutines.flow.first
import adsconfig.AdsConfigType
import app.remoteconfig2.ActionMapper
import consent.admob.AdsConsentConfig
import consent.admob.AdsConsentConfigKind
import consent.ConsentInfoSource
import logging.debug

class AdsConfigLoader(private val adsConfigSource: ActionMapper) : ConsentInfoSource {

    override suspend fun invoke(): AdsConsentConfig = run {
        // first() suspends until one value arrives, and a value of any other type makes the cast
        // throw.
        adsConfigSource
            .map(AdsConfigType.DEFAULT, AdsConsentConfigKind.DEFAULT)
            .first() as AdsConsentConfig
    }.also { debug<AdsConfigLoader> { "google mobile ads consent config fetched: $it" } }
}
