package app.callbacks5

import ad.loading.AdPlacementController
import ads.admob.AdMobAdSaver
import ads.admob.AdDimensionsProvider
import ads.admob.AdMobConfigRepository
import ads.admob.AdUnitSource
import ads.admob.AdsConfigFailureReporter
import ads.admob.GetAdsListStatusLogger
import ads.admob3.AdsConfigFetcher
import ads.admob.AdsService
import ads.admob.SuitabilityChecker
import ads.admob.WaterfallAdLoader
import ads.admob3.AdMobLoader
import ads.appopen.AdsInitializer
import ads.config.AdConfigLoader
import ads.config.ConfigHandler
import analytics3.Event
import analytics3.NameValidator
import app.handler2.ResultHandler
import app.state.StateStore
import cache.Cache
import feed.sync.HostNameExtractor
import feed.sync.SyncAnalytics
import logging.ConnectionSource
import time.CurrentTimeFactory
import ads.loader.AdManager
import advertising.CacheFillConditionsFlowProvider
import advertising.CacheFillFeedbackFlowProvider
import advertising.AdvertisingConfigProvider
import app.ads.AdLoadingStateAwaiter
import app.ads7.AdCallback
import app.ads7.AdListener2
import app.ads7.AdPipeline
import app.ads7.AdPlatformChecker
import app.ads7.BannerAd
import app.ads7.FullScreenLoader
import app.ads7.NativeBannerAd
import app.ads7.NativeBannerLoader2
import advertising.Evaluator
import advertising.AdConfigProvider
import app.flow5.Receiver
import app.ads7.AppOpenAdService
import app.ads7.FullScreenAd
import app.foreground.ActionFactory
import app.lifecycle4.ForegroundStateHolder
import androidx.lifecycle.ProcessLifecycleOwner
import netstate.AdConfig2 as NetworkState
import app.ads7.AdSlotLoader
import app.ads7.AdLoadRequest
import app.ads7.FullScreenAdLoader
import app.ads7.InterstitialAd2
import app.ads7.RetryingAdLoader
import app.advertising.AdFetchingConfig
import app.advertising.AdMobPlacementConfig
import app.advertising.AdPlaceId
import app.advertising.AdUnit
import app.advertising.AdvertisingConfig
import app.consent.CounterStore
import app.handler2.EventHandler
import app.privacy.ActionCallback
import app.mapping2.LazyProvider
import app.registration.Registration
import app.registration.RegistrationModule
import app.result.Loadable
import app.transform.BaseTransformer
import condition.base.Country
import domain.country.CountrySerializer
import kotlinx.coroutines.flow.map
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.bind
import app.transform.ListObservable
import app.transform.Transformer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.Json
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope
import org.koin.dsl.module
import privacy.GdprRequestProvider

/**
 * AdMob's loading cycle: [AdPlacementController] follows the ad cache's events of each ad kind and fills its free
 * slots ([AdSlotLoader], [RetryingAdLoader], [FullScreenAdLoader]) from the kind's ad units ([AdsService]: the ad
 * units config, remote or else the assets' for the user's country, loaded one after the other by [WaterfallAdLoader] through
 * [AdManager] and the SDK's [AdMobLoader]); a loaded ad goes into the ad cache ([AdMobAdSaver]).
 */
fun adMobLoadingModule() = module {
    // The ad units config's country condition (condition.base.Country): true while the user's country code is its value.
    single(TypeQualifier(Country::class)) {
        Registration(Country::class, CountrySerializer) { _: Scope, _: ParametersHolder ->
            val countryCode = get<LazyProvider>()
            val handler: (Transformer, BaseTransformer) -> Loadable<Boolean> = { _, condition ->
                Loadable.Async(countryCode().map { code: String -> code.equals((condition as Country).value, ignoreCase = true) })
            }
            handler
        }
    } bind Registration::class
    single<ConfigHandler<ListObservable<AdMobPlacementConfig>>> { AdConfigLoader(androidContext(), Json, Dispatchers.IO) }
    // The ad units config: the remote one (the addresses of the AdMob config feature, decoded under the native key),
    // the assets' defaults until one loads; kept for the process, valid for an hour.
    single<ResultHandler> {
        ads.loader.AdConfigLoader(
            AdsConfigFetcher(get(), get()), get(), get(), get(app.di5.configQualifier), CurrentTimeFactory.create(),
            StateStore.create(Cache.withoutTimestamp(AdMobPlacementConfig())), Dispatchers.IO, get(RegistrationModule.qualifier()),
        )
    }
    single<AdUnitSource> {
        val events = get<ConnectionSource>()
        val analytics = SyncAnalytics { events.log(Event.factory.create(NameValidator.validateName(it), emptyList<Any>())) }
        AdMobConfigRepository(get(), AdsConfigFailureReporter(analytics), GetAdsListStatusLogger(HostNameExtractor(), analytics), get())
    }
    // The plain banners' units, read from the ad units config once it is loaded (or kept).
    factory {
        val source = get<AdUnitSource>()
        val config = get<ResultHandler>()
        ads.admob.BannerAdSource { source.loadAdMobConfig(); config.configFlow.first().bannerAds }
    }
    single { AdMobLoader({ androidContext() }, GdprRequestProvider { get<CounterStore>()() }) }
    single { AdManager(get(), get(), get(nativeBannerEvents), get(fullScreenNativeEvents)) }
    // The app's visibility (ProcessLifecycleOwner), which a slot awaits in the foreground.
    single { ActionFactory.FACTORY.create(ForegroundStateHolder(ProcessLifecycleOwner.get().lifecycle)) }
    // The ad platform starts before a placement's ads load.
    factory<app.ads7.AdCache> {
        val initializer = get<AdsInitializer>()
        object : app.ads7.AdCache {
            override suspend fun load(placementId: String) = runCatching { initializer.ensureStarted() }
        }
    }
    single(createdAtStart = true) {
        val cache = get<EventHandler>()
        val privacy = get<ActionCallback>()
        AdPlacementController(
            bannerAdCacheEventFlow = cache.getNativeBannerAdEvents(),
            bannerAdLoadingRequest = loadRequest("generic_banner_ad_placement", AdvertisingConfig::nativeBannerAdFetchingConfig, { units -> units.nativeBannerAds },
                // A native banner slot and each of its attempts wait for AdMob to be the active ad platform.
                { state, network, adCache -> NativeBannerAd(state, network, adCache, AdPlatformChecker(get<AdConfigProvider>())) },
                { adCache, service, placeId -> BannerAd.factory.create(adCache, AdListener2.factory.create(get<AdConfigProvider>()), service, placeId) },
                ::NativeBannerLoader2),
            fullScreenAdLoadingRequest = loadRequest("generic_full_screen_ad_placement", AdvertisingConfig::fullScreenAdFetchingConfig, { units -> units.fullScreenAds },
                { state, network, adCache -> FullScreenAd(state, network, adCache) }, InterstitialAd2.factory::create, ::FullScreenLoader),
            fullScreenAdCacheEventFlow = cache.getCombinedFullScreenAdEvents(),
            appOpenAdLoadingRequest = loadRequest("app_open_screen_ad_placement", AdvertisingConfig::appOpenAdFetchingConfig, { units -> units.appOpenAds },
                ::AppOpenAdService, InterstitialAd2.factory::create) { config, awaitState, store ->
                AdLoadRequest.factory("app open", { config().appOpenAdFetchingConfig }, awaitState, store)
            },
            appOpenAdCacheEventFlow = cache.getAppOpenAdEvents(),
            configProvider = get(),
            privacyAgreementChecker = AdLoadingStateAwaiter {
                @Suppress("UNCHECKED_CAST")
                (privacy() as Flow<Boolean>).first { it }
            },
            adsFlowProvider = privacy,
            cacheFillConditionsFlowProvider = CacheFillConditionsFlowProvider { emptyFlow<Unit>() },
            cacheFillFeedbackFlowProvider = CacheFillFeedbackFlowProvider { emptyFlow<Unit>() },
            scope = CoroutineScope(SupervisorJob() + Dispatchers.Main),
        )
    }
}

private fun Scope.loadRequest(
    placeId: String,
    select: (AdvertisingConfig) -> AdFetchingConfig,
    units: (AdMobPlacementConfig) -> List<AdUnit>,
    // What a slot awaits before it loads (AppOpenAdLoader): the app in the foreground, a network connection, the SDK.
    awaitState: (ActionFactory, NetworkState, app.ads7.AdCache) -> AdCallback,
    // One loading attempt of the kind's units (FullScreenAdLoader, NativeBannerLoader).
    attempt: (app.ads7.AdCache, Evaluator, AdPlaceId) -> Receiver,
    // The kind's request (FullScreenLoader, NativeBannerLoader2): its free slots, each loaded with retries.
    request: (AdvertisingConfigProvider, AdCallback, AdPipeline) -> AdLoadRequest,
): AdLoadRequest {
    val config = get<AdvertisingConfigProvider>()
    val adCache = get<app.ads7.AdCache>()
    val waterfall = WaterfallAdLoader(
        adRepository = get<AdManager>(),
        adLoader = AdDimensionsProvider({ select(it as AdvertisingConfig) }, config),
        adSaver = AdMobAdSaver(get()),
        // No other ad platform loads in this build.
        continueCheck = SuitabilityChecker { true },
    )
    val adUnitSource = get<AdUnitSource>()
    val adUnitsConfig = get<ResultHandler>()
    // The config is loaded (or kept) first, then the kind's units are read from it.
    val service = AdsService({ adUnitSource.loadAdMobConfig(); units(adUnitsConfig.configFlow.first()) }, waterfall)
    return request(config, awaitState(get(), get(), adCache), RetryingAdLoader({ config().retryConfig }, attempt(adCache, service, AdPlaceId(placeId))))
}
