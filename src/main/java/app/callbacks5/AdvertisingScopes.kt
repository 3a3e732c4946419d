/*
 * Assembles the advertising dependency graph as one Koin module. It pulls in five sibling modules,
 * then adds the full-screen native ad route, a SpanTransform returning the current activity, an
 * eagerly built AdPlacementController and an AdInitializer factory. The controller lives under
 * coreScope and fetches one AdLoadRequest from each of the banner, full-screen and app-open
 * qualifiers, so the graph must define an AdLoadRequest under each.
 */
package app.callbacks5

import ad.loading.AdPlacementController
import ads.admob.AdUnitChecker
import ads.init.AdMobLauncher
import app.activities.ActivityProvider
import app.ads7.AdInitializer
import app.ads.AdSlot
import app.events2.FlowFactory
import com.free.ads.mix.AdMobNativeFullScreenAdActivity
import di3.BackNavigationModuleFactory
import app.ads.core.AdListener
import app.ads7.AdLoadRequest
import advertising.AdPlatformInitListener
import app.advertising.api.AdsConfigSource
import app.advertising.api.AdsEventReporter
import app.advertising.api.AdsSdkSettings
import app.advertising.api.AdsSessionTracker
import app.advertising.api.AdsSettingsProvider
import app.advertising.api.AdsStateProvider
import advertising.StateProvider
import app.callbacks4.ZeroArgFunction
import app.di.definitions.FactoryDefinition
import app.privacy.ActionCallback
import app.qualifier.typeQualifier
import app.subscription3.DeeplinkSource
import app.text.transform.SpanTransform
import kotlinx.coroutines.CoroutineScope
import logging.debug
import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

object AdvertisingScopes {

    /**
     * The qualifier strings stay private; other code reaches them only through the read-only
     * getters below.
     */
    private val core: Qualifier = named("base:advertising:core:impl")
    private val bannerAds: Qualifier = named("base:advertising:core:impl:bannerAds")
    private val fullScreenAds: Qualifier = named("base:advertising:core:impl:fullScreenAds")
    private val appOpenAds: Qualifier = named("base:advertising:core:impl:appOpenAds")

    val appOpenAdsScope: Qualifier get() = appOpenAds
    val bannerAdsScope: Qualifier get() = bannerAds
    val fullScreenAdsScope: Qualifier get() = fullScreenAds
    val coreScope: Qualifier get() = core

    fun createModule(): Module = module {
        includes(
            consentModule(),
            adsControllerModule(),
            appModule(),
            factoryModule(),
            secondaryAppModule()
        )
        // A full-screen native ad is shown by AdMobNativeFullScreenAdActivity, for its ad slot.
        BackNavigationModuleFactory.registerSingleton(this, AdSlot::class) {
            // The slot argument is cast with as, so a value that is not an AdSlot throws
            // ClassCastException.
            FlowFactory.createFromKClassSimple(AdMobNativeFullScreenAdActivity::class) { slot, intent ->
                AdMobNativeFullScreenAdActivity.buildIntent(slot as AdSlot, intent)
            }
        }
        // This is built fresh per request, and the ActivityProvider is resolved only when
        // logContextResult runs.
        factory<SpanTransform>(definition = FactoryDefinition { scope, _ ->
            object : SpanTransform {
                override suspend fun logContextResult(): Any? {
                    // The activity is logged and returned unchanged as Any?.
                    val activity = scope.get<ActivityProvider>().getActivity()
                    scope.debug { "context factory result: $activity" }
                    return activity
                }
            }
        })
        // createdAtStart makes Koin build this singleton at startup, so every dependency below
        // must be resolvable then.
        single<AdPlacementController>(coreScope, createdAtStart = true) {
            val configSource = get<AdsConfigSource>()
            // The three providers are invoked here, so the controller receives the values they
            // return at creation time, not the providers.
            val adsState = get<AdsStateProvider>()()
            val state = get<StateProvider>()()
            val adsSettings = get<AdsSettingsProvider>()()
            val actionCallback = get<ActionCallback>()
            val eventReporter = get<AdsEventReporter>()
            val sessionTracker = get<AdsSessionTracker>()
            val coroutineScope = get<CoroutineScope>()
            val bannerRequest = get<AdLoadRequest>(bannerAdsScope)
            val fullScreenRequest = get<AdLoadRequest>(fullScreenAdsScope)
            val appOpenRequest = get<AdLoadRequest>(appOpenAdsScope)
            val adListener = get<AdListener>()
            // Arguments are positional and interleave requests with state, so their order must
            // match the constructor's parameters exactly.
            AdPlacementController(
                adsState,
                bannerRequest,
                fullScreenRequest,
                state,
                appOpenRequest,
                adsSettings,
                configSource,
                adListener,
                actionCallback,
                eventReporter,
                sessionTracker,
                coroutineScope,
            )
        }
        // This is qualified by the AdInitializer type and also bound to ZeroArgFunction, and each
        // lookup builds a new instance.
        factory(typeQualifier(AdInitializer::class)) {
            AdInitializer(
                get<AdsSdkSettings>(),
                get<AdPlatformInitListener>(),
                get<AdMobLauncher>(),
                get<AdUnitChecker>(),
                get<DeeplinkSource>(),
                get<CoroutineScope>(),
            )
        } bind ZeroArgFunction::class
    }

}
