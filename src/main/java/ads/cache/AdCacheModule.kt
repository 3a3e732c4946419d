package ads.cache

import ads.loader.AdCacheManager
import advertising.AdvertisingConfigProvider
import advertising.StateProvider
import advertising.AppOpenAdCacheEvents
import advertising.NativeBannerCacheEvents
import app.advertising.SupportedMediationPlatform
import app.handler2.EventHandler
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The ad cache: the AdMob cache, the manager over every registered platform cache, and the
 * app-open, full-screen and native-banner cache event providers that read it.
 */
fun adCacheModule(): Module = module {
    single(named(SupportedMediationPlatform.AD_MOB.name)) {
        AdCache(SupportedMediationPlatform.AD_MOB, get())
    } bind AdCacheEntry::class
    single<EventHandler> {
        AdCacheManager(getAll<AdCacheEntry>(), get(), capacityProvider = get())
    }
    factory<AdvertisingConfigProvider> { AdvertisingConfigProvider.create(get()) }
    factory<AppOpenAdCacheEvents> { AppOpenAdCacheEvents.FACTORY.create(get()) }
    factory<StateProvider> { StateProvider.FACTORY.create(get()) }
    factory<NativeBannerCacheEvents> { NativeBannerCacheEvents.FACTORY.create(get()) }
}
