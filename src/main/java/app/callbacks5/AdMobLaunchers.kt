/*
 * Registers AdMob's ad display with Koin. adMobModule declares the checks, cache-backed ad
 * sources, cache removals, routes and view models that the banner, interstitial and app-open
 * launchers use. The three factory objects at the end build those launchers from a scope. The
 * AD_MOB ModuleConfig holds each launcher as a lambda that resolves it from the scope it is given.
 * Shared state is read through private helpers: adsState takes the ads controller state's first
 * value on each call, and placementChecker reads the placements config through a lambda.
 */
package app.callbacks5

import actions.OpenAction
import ads.admob.DismissBannerAction
import ads.admob.NativeAdConsumer
import ads.admob.NativeAdStreamLoader
import ads.admob.NativeAdStreamSource
import ads4.AdEvent2
import app.ads.AdSlot
import app.ads.cmd.AppSettingsSource
import app.ads.cmd.AppSettingsStore
import app.ads.cmd.CommandRouter
import app.ads.cmd.DismissBannerCmd
import app.ads.cmd.ShowSubscriptionBannerCmd
import app.events5.Msg
import kotlinx.coroutines.flow.Flow
import logging.ConnectionStoreFactory
import app.ads.cmd.GetFullScreenNativeAdFromCacheCmd
import app.events2.FlowFactory
import com.free.ads.mix.AdMobNativeFullScreenAdActivity
import presentation.NativeAdViewModel
import ads.appopen.AdsInitializer
import app.defaults2.DefaultProvider
import app.events2.ContinuationFlowFactory
import app.navigation.NavigationAction
import app.qualifiers.screenQualifier
import app.router.ScreenSpec
import kotlin.reflect.KClass
import navigation.host.FragmentNavHost
import actions.RefreshAction
import app.advertising.AdPlacementsConfig
import app.advertising.config.AdvertisingPlacementsConfigKey
import app.remoteconfig2.ActionMapper
import ads.admob.AdLoadedCallback
import advertising.CanShowAds
import advertising.AdSessionThresholdStateReader
import advertising.FullScreenAdStateReader
import android.os.Process
import android.os.SystemClock
import app.ads7.AdEligibilityChecker
import app.ads7.AdEventReporter
import app.ads7.AdThresholdChecker
import app.ads7.SessionEventReporter
import app.advertising.AdvertisingControlCoreState
import app.callbacks.TimeProvider
import app.flow4.Fetcher
import kotlinx.coroutines.flow.first
import ads.admob.AdStateSink
import ads.admob.AppOpenAdFromCache
import ads.admob.AppOpenAdSource
import ads.admob.FullScreenAdFromCache
import ads.admob.FullScreenAdSource
import ads.admob.NativeAdLookup
import ads.admob.NativeAdLookupSource
import ads.admob.NativeBannerLoader
import ads.admob.WelveVanProvider
import ads.nativead.NativeAdEvents
import ads.nativebanner2.NativeBannerFragment
import advertising.IsPlacementEnabled
import advertising.CanShowFullScreenAd
import advertising.EvaluatorB
import advertising.FullScreenAdStateWriter
import advertising.IsAdUnitEnabled
import advertising.PlacementEnabledChecker
import app.ads.AppOpenAdSlot
import app.ads.BannerAdScreen
import app.ads.InterstitialAdSlot
import app.ads.NativeBannerAdData
import app.advertising.AdPlaceId
import app.advertising.AdvertisingScreensConfig
import app.advertising.SupportedMediationPlatform
import app.events2.NamedFlowFactory
import app.handler2.EventHandler as AdCache
import app.registration.RegistrationModule
import app.welvevan.AdDisplayHandler
import app.welvevan.AppOpenAdLauncher
import app.welvevan.FullScreenAdDelay
import di3.BackNavigationModuleFactory
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module
import presentation.NativeBannerViewModel

/** The native ad events of the native banners and of the full-screen native ads. */
val nativeBannerEvents = named("AdMobNativeBannerEvents")
val fullScreenNativeEvents = named("AdMobFullScreenNativeEvents")

/**
 * AdMob's launcher set, registered as its [ModuleConfig] (banner: [AdDisplayHandler], interstitial:
 * [FullScreenAdDelay], app-open: [AppOpenAdLauncher]), with what they read: the AdMob ads of the ad
 * cache, the placements config, the native banner's route and screen.
 */
fun adMobModule(): Module = module {
    // Koin loads the four included modules with this one, so the plain get() calls below can also
    // resolve their definitions.
    includes(createModule(), adsControllerModule(), dataStoreModule(), adMobLoadingModule())
    CoreModule.define(this)
    // The checks the launchers ask first: the session threshold, the full-screen impression delay
    // and where the last full-screen ad's time is kept (the ads controller state).
    factory<CanShowAds> {
        // The checker gets the process uptime as its session time. Its threshold reader calls
        // adsState on every invocation, so each check sees the ads controller's current threshold
        // state. As a factory, it gives each injection a new checker and reporter.
        AdThresholdChecker(get(), sessionTime, get(), object : AdSessionThresholdStateReader {
            override suspend fun invoke() = adsState().adSessionThresholdState
        }, SessionEventReporter(get(), get()))
    }
    factory<FullScreenAdStateWriter> { AdEventReporter(get(), get()) }
    factory<CanShowFullScreenAd> {
        // The checker is built once per resolution and captured by the wrapper below; its
        // full-screen state reader fetches the ads controller state on every call.
        val eligibility = AdEligibilityChecker(get(), get(), object : FullScreenAdStateReader {
            override suspend fun invoke() = adsState().fullScreenAdState
        }, get(), get())
        object : CanShowFullScreenAd {
            // The placement goes in as its string value, and runCatching turns any exception the
            // check throws into a failed Result instead of propagating it.
            override suspend fun invoke(placeId: AdPlaceId): Result<Boolean> = runCatching { eligibility(placeId.value) }
        }
    }
    // It is named by the platform and also bound to ModuleConfig, so it can be found both by that
    // name and by type.
    single(named(SupportedMediationPlatform.AD_MOB.name)) {
        // definition is empty. Each of the three callbacks casts its argument to a Koin Scope and
        // gets one launcher from it at call time, so an argument that is not a Scope throws
        // ClassCastException.
        ModuleConfig(
            module = SupportedMediationPlatform.AD_MOB,
            definition = {},
            lifecycle = ItemCallbacks({ scope: Any? -> (scope as Scope).get<AdDisplayHandler>() }, null, null),
            scopeInfo = LifecycleCallbacks({ scope: Any? -> (scope as Scope).get<FullScreenAdDelay>() }, null, null),
            options = ResultCallbacks({ scope: Any? -> (scope as Scope).get<AppOpenAdLauncher>() }, null, null),
        )
    } bind ModuleConfig::class
    // Two singletons under separate qualifiers: AdDisplayHandler reads the banner one, while
    // FullScreenAdDelay and the dismiss action below share the full-screen one.
    single(nativeBannerEvents) { NativeAdEvents() }
    single(fullScreenNativeEvents) { NativeAdEvents() }
    factory<FullScreenAdSource> { FullScreenAdFromCache(get()) }
    factory<NativeAdLookupSource> { NativeAdLookup(get()) }
    factory<AppOpenAdSource> { AppOpenAdFromCache(get()) }
    factory<WelveVanProvider> { NativeBannerLoader(get()) }
    // An ad taken from the cache to be shown leaves it.
    factory { AdStateSink { ad -> get<AdCache>().removeAd(SupportedMediationPlatform.AD_MOB, ad) } }
    // It has the same body as the AdStateSink above under the AdLoadedCallback type, so the ad it
    // receives is also removed from the cache under AD_MOB.
    factory { AdLoadedCallback { ad -> get<AdCache>().removeAd(SupportedMediationPlatform.AD_MOB, ad) } }
    // The native banner: its route in the banner's nav host, its screen's view model.
    BackNavigationModuleFactory.registerSingleton(this, NativeBannerAdData::class) {
        // The banner data is written into the fragment's arguments through NativeBannerFragment's
        // companion extension putToFragmentArgs.
        NamedFlowFactory.createNamedSimpleLinked(NativeBannerFragment::class) { data, fragment ->
            with(NativeBannerFragment) { (data as NativeBannerAdData).putToFragmentArgs(fragment) }
        }
    }
    viewModel { NativeBannerViewModel(get()) }
    // The plain (AdView) banner: its route in the banner's nav host, its commands, its screen's view model.
    AdMobBannerModule.defineBannerModule(this)
    viewModel { app.ads.banner.BannerViewModel(get()) }
    // The full-screen native ad that FullScreenAdDelay opens: its route (as AdvertisingScopes has it), its
    // screen's view model and commands; its close is told to the launcher through the full-screen native events.
    BackNavigationModuleFactory.registerSingleton(this, AdSlot::class) {
        FlowFactory.createFromKClassSimple(AdMobNativeFullScreenAdActivity::class) { slot, intent ->
            AdMobNativeFullScreenAdActivity.buildIntent(slot as AdSlot, intent)
        }
    }
    factory<NativeAdStreamSource> { NativeAdStreamLoader(get()) }
    factory { NativeAdConsumer { ad -> get<AdCache>().removeAd(SupportedMediationPlatform.AD_MOB, ad) } }
    factory<DismissBannerAction> {
        // This is resolved once when the action is built; the single behind this qualifier is the
        // same instance FullScreenAdDelay is given.
        val events = get<NativeAdEvents>(fullScreenNativeEvents)
        object : DismissBannerAction {
            override suspend fun invoke() = events.emit(AdEvent2.ClosedEvent)
        }
    }
    factory {
        // A new router with these four handlers is built on each resolution and captured by this
        // view model's lambda.
        val commands = CommandRouter(
            AppSettingsStore.AppSettingsStoreEditor(ConnectionStoreFactory.create("AdMobNativeFullScreen", get())),
            ShowSubscriptionBannerCmd.ShowSubscriptionBannerHandler(get()),
            GetFullScreenNativeAdFromCacheCmd.GetFullScreenNativeAdFromCacheHandler(get(), get()),
            DismissBannerCmd.DismissBannerHandler(get()),
        )
        // Each command is cast to AppSettingsSource before routing, and the router's answer is
        // cast to Flow<Msg>, so a command of another type fails with ClassCastException at
        // dispatch.
        @Suppress("UNCHECKED_CAST")
        NativeAdViewModel { command -> commands(command as AppSettingsSource) as Flow<Msg> }
    }
    // The native banner waits for the AdMob SDK's start: its route starts it on the host, its
    // result is the start's answer.
    BackNavigationModuleFactory.registerSingleton(this, DefaultProvider::class) { scope ->
        ContinuationFlowFactory.createHandler(object : NavigationAction<DefaultProvider> {
            // AdsInitializer is resolved from the registration scope on each navigation, and its
            // fetch on the given host is the route's result.
            override suspend fun handle(content: DefaultProvider, navHost: FragmentNavHost) =
                scope.get<AdsInitializer>().fetch(navHost)
        })
    }
    single(screenQualifier(DefaultProvider::class)) {
        // The predicate accepts every argument, and the result function ignores class, name and
        // host, always answering with AdsInitializer's results resolved at call time.
        ScreenSpec(DefaultProvider::class, { _: Any? -> true }, object : ScreenResultFunction {
            override fun invoke(kclass: KClass<*>, name: String, navHost: FragmentNavHost) = get<AdsInitializer>().results
        })
    } bind ScreenSpec::class
}

/** The app's session time: how long this process has run. */
private val sessionTime = TimeProvider { SystemClock.uptimeMillis() - Process.getStartUptimeMillis() }

/**
 * Only the first emitted state is taken, so each call returns a snapshot and stops collecting; the
 * threshold and full-screen readers call it per check.
 */
private suspend fun Scope.adsState(): AdvertisingControlCoreState =
    get<Fetcher>().fetch<AdvertisingControlCoreState>(OpenAction.instance).first()

/**
 * select picks one screen map out of the screens config. The config lambda maps the placements key
 * and takes its first value, so PlacementEnabledChecker reads the current config each time it
 * calls the lambda.
 */
private fun Scope.placementChecker(select: (AdvertisingScreensConfig) -> app.transform.ListObservable<Map<String, Boolean>>) =
    PlacementEnabledChecker(
        { (get<ActionMapper>().map(RefreshAction.instance, AdvertisingPlacementsConfigKey.INSTANCE).first() as AdPlacementsConfig).advertisingScreensConfig },
        select,
        get(RegistrationModule.qualifier()),
    )

/** Whether a banner's placement is enabled: a native banner's in the native banners' config, a plain one's in the banners'. */
internal fun Scope.bannerPlacementCheck(): EvaluatorB {
    // Both checkers are built once per call of bannerPlacementCheck and shared by every evaluation
    // of the returned evaluator.
    val nativeBanners = placementChecker { it.nativeBannerAdsConfig }
    val banners = placementChecker { it.bannerAdsConfig }
    return EvaluatorB { bannerAdScreen ->
        val checker = if (bannerAdScreen is BannerAdScreen.BannerAdWithType) nativeBanners else banners
        // The placement name is wrapped in an AdPlaceId, and the checker's answer is returned
        // unchanged as the evaluator's result.
        checker(AdPlaceId(bannerAdScreen.placementName))
    }
}

internal object AdDisplayHandlerFactory {
    fun create(scope: Scope, parameters: ParametersHolder): AdDisplayHandler =
        AdDisplayHandler(
            repository = scope.get(nativeBannerEvents),
            launcher = scope.get(),
            controller = scope.bannerPlacementCheck(),
            canShow = scope.get(),
        )
}

internal object FullScreenAdDelayFactory {
    fun create(scope: Scope, parameters: ParametersHolder): FullScreenAdDelay {
        val fullScreen = scope.placementChecker { it.fullScreenAdsConfig }
        return FullScreenAdDelay(
            interstitialSource = scope.get(),
            nativeAdSource = scope.get(),
            welveVan = scope.get(),
            permissionRepository = scope.get(),
            adStateSink = scope.get(),
            nativeAdEvents = scope.get(fullScreenNativeEvents),
            eventHandler = scope.get(),
            placeIdSink = scope.get(),
            // The slot's placement is looked up by its ad unit id.
            adIdResolver = IsAdUnitEnabled { adUnitId ->
                val slot = listOf(
                    InterstitialAdSlot.SplashScreen, InterstitialAdSlot.VpnStart, InterstitialAdSlot.ConnectionReport,
                    InterstitialAdSlot.IpInfo, InterstitialAdSlot.ServerList,
                ).firstOrNull { it.adUnitId == adUnitId }
                // Example: an id that matches none of the five slots gives false with no config
                // read. A matching id gives its slot's flag, and a failed check counts as false.
                // If two slots shared an id, the first in the list would win.
                slot != null && fullScreen(AdPlaceId(slot.placementName)).getOrDefault(false)
            },
            adStateWriter = scope.get(),
            clock = scope.get(),
        )
    }
}

internal object AppOpenAdLauncherFactory {
    /**
     * Its placement check reads the app-open map of the screens config; every other collaborator
     * comes from the scope by type.
     */
    fun create(scope: Scope, parameters: ParametersHolder): AppOpenAdLauncher =
        AppOpenAdLauncher(
            adLoader = scope.get(),
            notificationFlow = scope.get(),
            adStateSink = scope.get(),
            permissionWaiter = scope.get(),
            placementEnabled = scope.placementChecker { it.appOpenAdsConfig },
            launcherGate = scope.get(),
        )
}
