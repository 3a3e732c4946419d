package app.clickhouse.di

import ads.banner.ironsource.BannerAdLoader
import ads.banner.ironsource.InterstitialAdController as InterstitialLoader
import ads.cache.AdCache
import ads.cache.AdCacheEntry
import ads.interstitial.IronSourceShower
import ads2.InterstitialAdController
import adevents.PermissionSource
import advertising.AdConfigProvider
import advertising.CanShowFullScreenAd
import advertising.PlacementEnabledChecker
import actions.RefreshAction
import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import ads3.IronSourceAdCache
import ads3.NotificationIamGate
import app.activities.ActivityProvider
import app.analytics2.PermissionRepository
import app.advertising.AdPlacementsConfig
import app.advertising.config.AdvertisingPlacementsConfigKey
import app.callbacks4.ZeroArgFunction
import app.callbacks5.ItemCallbacks
import app.callbacks5.LifecycleCallbacks
import app.callbacks5.ModuleConfig
import app.callbacks5.bannerPlacementCheck
import app.ads4.BannerController
import app.ads4.BannerLayoutFactory
import app.presenter.LifecycleCollector
import ads.appopen.Resolver
import app.dialog.flow.StateGetter
import app.registration.RegistrationModule
import app.remoteconfig2.ActionMapper
import ads.interstitial.CachedAdChecker
import ads.interstitial.IronSourceLoader
import app.advertising.SupportedMediationPlatform
import navigation.host.FragmentNavHost
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named
import org.koin.core.qualifier.qualifier
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module as koinModule
import session.Session

/**
 * ironSource (LevelPlay): its banner launcher [LifecycleCollector] and interstitial launcher [NotificationIamGate],
 * registered as the platform's [ModuleConfig] (no app-open launcher), the banner's routes ([ClickHouseModule]) and
 * layouts, its ads in the ad cache, and its loading: while ironSource is the active mediation platform, the SDK is
 * started on the resumed activity and an interstitial is kept loaded.
 */
object IronSourceModule {
    /**
     * One qualifier serves both the qualified checker lookups and the qualified
     * lifecycle-callbacks binding, so changing it changes both.
     */
    private val ironSourceQualifier = qualifier("ironSource")

    fun getIronSourceQualifier(): Qualifier = ironSourceQualifier

    fun module(appKeyProvider: (Scope) -> suspend () -> String): Module = buildModule(appKeyProvider)

    private fun buildModule(appKeyProvider: (Scope) -> suspend () -> String): Module = koinModule {
        // Singleton, so the SDK starts once for the process.
        single {
            IronSourceAdCache(
                appKeyProvider = appKeyProvider(this),
                taskRunner = get(),
                adLoader = get(),
                scope = get()
            )
        }
        // The interstitial: its SDK events, its load (the loaded ad saved in the ad cache) and its show.
        single<Session> { InterstitialAdController(InterstitialLoader(get<CoroutineScope>()), IronSourceShower.factory.create(get())) }
        single(named(SupportedMediationPlatform.IRON_SOURCE.name)) {
            AdCache(SupportedMediationPlatform.IRON_SOURCE, get())
        } bind AdCacheEntry::class
        factory { CachedAdChecker(get()) }
        factory { IronSourceLoader.factory.create(get()) }
        factory { PermissionSource { placement -> get<Session>().lookup(placement) } }
        // Factory, so every resolution builds a new gate; ResolveIamGate therefore never returns a
        // shared instance.
        factory<NotificationIamGate>(definition = CreateSessionServiceFactory)
        // The banner: its launcher (the placement enabled for banners, the session threshold), its routes
        // (the banner screen, the SDK's start) and the banner layouts, one loading at a time.
        factory { LifecycleCollector(bannerPlacementCheck(), get()) }
        ClickHouseModule(this)
        single<BannerLayoutFactory> { BannerController(get(), BannerAdLoader()) }
        single(named(SupportedMediationPlatform.IRON_SOURCE.name)) {
            ModuleConfig(
                module = SupportedMediationPlatform.IRON_SOURCE,
                definition = {},
                lifecycle = ItemCallbacks({ scope: Any? -> (scope as Scope).get<LifecycleCollector>() }, null, null),
                scopeInfo = LifecycleCallbacks(ResolveIamGate, null, null),
            )
        } bind ModuleConfig::class
        factory(ironSourceQualifier) { ZeroArgFunction { startLoading(this) } } bind ZeroArgFunction::class
    }

    /**
     * While ironSource is the active mediation platform: its SDK started on the resumed activity, then an
     * interstitial loaded, and the next one once the shown one has closed.
     */
    private fun startLoading(scope: Scope) {
        val platform = scope.get<AdConfigProvider>()
        val activities = scope.get<ActivityProvider>()
        val sdk = scope.get<IronSourceAdCache>()
        val interstitial = scope.get<Session>()
        scope.get<CoroutineScope>().launch {
            platform().first { it == SupportedMediationPlatform.IRON_SOURCE }
            sdk.fetch(FragmentNavHost(activities.activityFlow.filterNotNull().first()))
            while (true) {
                if (!interstitial.isOpen) interstitial.connect()
                interstitial.state.first { it }
                interstitial.state.first { !it }
            }
        }
    }

    object CreateSessionServiceFactory: (Scope, ParametersHolder) -> NotificationIamGate {
        override fun invoke(p1: Scope, p2: ParametersHolder): NotificationIamGate {
            // The placement is enabled for full-screen ads in the placements config.
            val fullScreen = PlacementEnabledChecker(
                { (p1.get<ActionMapper>().map(RefreshAction.instance, AdvertisingPlacementsConfigKey.INSTANCE).first() as AdPlacementsConfig).advertisingScreensConfig },
                { it.fullScreenAdsConfig },
                p1.get(RegistrationModule.qualifier()),
            )
            return NotificationIamGate(
                notificationFlag = p1.get<StateGetter>(),
                notificationWaiter = p1.get<PermissionRepository>(),
                permissionStore = p1.get<PermissionSource>(),
                iamStateHolder = p1.get<IronSourceLoader>(),
                iamDismissalFlag = p1.get<CanShowFullScreenAd>(),
                authService = fullScreen,
            )
        }
    }

    object ResolveIamGate: (Scope) -> Resolver {
        override fun invoke(p1: Scope): Resolver {
            return p1.get<NotificationIamGate>()
        }
    }
}
