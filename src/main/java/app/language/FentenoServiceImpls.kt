/*
 * Gives the paywall services the names their callers use: three are type aliases of existing
 * classes, and two are functions that build one. FentenoSetupImpl takes its API-key source as an
 * untyped Function1 and casts it to a suspending no-argument function returning String. It then
 * passes that and every other argument on to FentenoSetup in the same order.
 */
package app.language

import android.content.Context
import app.analytics2.UserAttributeStore
import app.checkout.ProductMapper
import app.domain.GracePeriodChecker
import app.flow4.Step
import app.handler3.StringConsumer
import app.handler3.TitleFormatter
import app.paywalls.PresentationRepository
import app.subscription3.DeeplinkSource
import kotlinx.coroutines.CoroutineScope

// The paywall module's definitions build these services under the names below.

typealias FentenoLoggerImpl = SubscriptionFetcher

/**
 * Each call builds a new StartupFlow around the given presentation repository.
 */
fun StringFetcherImpl(presentationHost: PresentationRepository) = StartupFlow(presentationHost)

typealias AnalyticsServiceImpl = FentenoStoreProvider

typealias ApiServiceImpl = LanguageSettingsProvider

/** [handler] is the suspending source of the SDK's API key. */
@Suppress("UNCHECKED_CAST")
fun FentenoSetupImpl(
    context: Context,
    coroutineScope: CoroutineScope,
    providerService: StringConsumer,
    productMapper: ProductMapper,
    titleFormatter: TitleFormatter,
    step: Step,
    deeplinkSource: DeeplinkSource,
    handler: Function1<*, *>,
    fentenoLogger: GracePeriodChecker,
    analyticsConfig: UserAttributeStore,
) = FentenoSetup(
    context, coroutineScope, providerService, productMapper, titleFormatter, step, deeplinkSource,
    handler as suspend () -> String, fentenoLogger, analyticsConfig,
)
