/*
 * Preloads the Google Mobile Ads consent form once it becomes needed. Construction launches a
 * coroutine that watches the consent settings, waits for the first true should-show value, then
 * loads the form and runs the resolver. This happens at most once per instance, and later changes
 * to the flag are ignored.
 */
package ads.consent

import app.consent2.Loader2 as Loader
import app.consent2.Resolver
import app.flow4.Fetcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import logging.LogLevel
import logging.LogMessage.LogEventMessage
import logging.LogTagFactory
import logging.Logger
import logging.tagSource
import consent.GoogleMobileAdsConsentSettings
import ei.ConsentMode

class ConsentManager(
    private val loader: Loader,
    private val resolver: Resolver,
    private val delayedIdResolver: Fetcher,
    scope: CoroutineScope,
) {
    init {
        scope.launch {
            // first { it } suspends until a true value arrives and then stops collecting; if the
            // flow completes without one it throws NoSuchElementException, and if it never emits
            // true the coroutine stays suspended.
            delayedIdResolver
                .fetch<GoogleMobileAdsConsentSettings>(ConsentMode.DEFAULT)
                .onStart {
                    Logger.instance()
                        .takeIf { it.isLoggable(LogLevel.DEBUG) }
                        ?.log(
                            LogLevel.DEBUG,
                            LogTagFactory(tagSource(this)),
                            LogEventMessage("started observing Google Mobile Ads Consent screen should be shown property"),
                        )
                }
                .map { it.shouldShowConsentScreen }
                .distinctUntilChanged()
                .first { it }

            Logger.instance()
                .takeIf { it.isLoggable(LogLevel.DEBUG) }
                ?.log(
                    LogLevel.DEBUG,
                    LogTagFactory(tagSource(this)),
                    LogEventMessage("Google Mobile Ads Consent screen should be shown, preloading consent form"),
                )

            loader.load()
            resolver()
        }
    }
}
