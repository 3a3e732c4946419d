package app.callbacks5

import ads.appopen.AdsInitializer
import advertising.AdConfigProvider
import advertising.ThunkG
import advertising.StringPredicate
import app.ads7.AdInvoker
import app.ads7.AdLoader2
import app.ads7.AdModule
import app.ads7.AdRequestHandler
import app.ads7.PriorityAdSelector
import app.ads7.RandomAdSelector
import app.ads7.RoundRobinAdSelector
import app.advertising.SupportedMediationPlatform
import app.cache.JsonStore
import app.handler2.EventHandler as AdCache
import app.consent2.CmpScreenCheck
import app.di.features2.FeatureRegistrar
import app.dialog.flow.HandleFactory
import app.dialog.flow.StateGetter
import app.dialog.flow.StateSupplier
import app.dialog.flow.StateWrapperFactory
import app.notification.permission.PermissionQuery
import app.notification.permission.PermissionState
import app.predicates.SuspendPredicate
import app.transform.ConsentSource
import consent.GoogleMobileAdsConsentSettings
import ei.ConsentMode
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The ad routes of [AppModule] with what their definitions need: the ads initializer, the
 * consent step of ad requests and the cached-ad selectors.
 */
fun appModule(): Module = module {
    AppModule(this)
    single { AdsInitializer(androidContext()) }
    single {
        AdRequestHandler.factory.create(
            get(),
            AdInvoker.factory.create(get(), AdLoader2.factory.create(get(), get())),
            get(),
            get(),
        )
    }
    // The ad requests wait on the notification-permission dialog: true while the stored dialog
    // session is still 0.
    factory<StateSupplier> { HandleFactory.createHandle(StateSupplier.DEFAULT, get()) }
    factory<StateGetter> { StateWrapperFactory.wrapState(StateGetter.DEFAULT, get()) }
    FeatureRegistrar.register(
        this, PermissionQuery.Current,
        { PermissionState(0, false) },
        { JsonStore(get(), PermissionState.serializer()) },
        "notification.permission.session.count"
    )
    // Each platform's ads are read from the ad cache (ironSource keeps only interstitials there).
    single { RoundRobinAdSelector(cachedAds { getAppOpenAd(it).isSuccess }) }
    single { RandomAdSelector(cachedAds { getFullScreenAd(it).isSuccess || getNativeAd(it).isSuccess }) }
    single { PriorityAdSelector(cachedAds { getNativeBannerAd(it).isSuccess }) }
    // The CMP check of ad requests reads the stored consent settings; until the consent flow
    // sets the flag, no CMP screen is asked for.
    factory<SuspendPredicate> { CmpScreenCheck(get()) }
    // The active ad platform, from the mediation and AdMob feature configs; one shared flow.
    single<AdConfigProvider> {
        AdModule.provideAdSource(ThunkG.FACTORY, get(), get<ConsentSource>(), get()) as AdConfigProvider
    } bind ThunkG::class
    FeatureRegistrar.register(
        this, ConsentMode.DEFAULT,
        { GoogleMobileAdsConsentSettings() },
        { JsonStore(get(), GoogleMobileAdsConsentSettings.serializer()) },
        "google-mobile-ads-consent-settings-info.data"
    )
}

private fun org.koin.core.scope.Scope.cachedAds(
    isCached: AdCache.(SupportedMediationPlatform) -> Boolean,
): List<Pair<SupportedMediationPlatform, StringPredicate>> {
    val cache = get<AdCache>()
    return SupportedMediationPlatform.entries.map { platform ->
        platform to StringPredicate { _ -> cache.isCached(platform) }
    }
}
