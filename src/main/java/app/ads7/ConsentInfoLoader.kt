/*
 * Supplies consent info by fetching with OpenAction and taking consentInfo from the first emitted
 * result.
 */
package app.ads7

import advertising.adsources.ConsentInfoSource
import actions.OpenAction
import app.flow4.Fetcher
import kotlinx.coroutines.flow.first

class AdsSourceConsentInfoLoader(
  private val source: Fetcher
) : ConsentInfoSource {

  override suspend fun invoke() = source
    .fetch(OpenAction)
    .first()
    .consentInfo
}
