/*
 * Wires the ad stack into a Koin module as singletons. There is one shared AdsLoader, and each of
 * the three ad kinds (app open, full screen, native banner) gets an AdsConfig and an
 * AdsLoadingCycle under that kind's qualifier. Each cycle takes its kind's config, the shared
 * policies and the loader. Each consumer (AppOpenAdsLoaderWrapper, AdsTracker, AdsService) takes
 * one kind's cycle plus the ad source, qualified cache source and event handler. Dependencies are
 * looked up when a singleton is first requested, so registration order does not matter.
 */
package app.callbacks5

import ads.admob.AdsConfig
import ads.admob.AdsLoader
import ads.admob.AdsLoadingCycle
import ads.admob.AdsService
import ads.admob.AdsTracker
import ads.admob.AppOpenAdsLoaderWrapper
import app.advertising.AdvertisingConfig
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AdsModule {

    /**
     * AdsLoadingCycle and AdsConfig are each bound three times, so every binding needs its own
     * qualifier, since consumers choose the ad kind only through it.
     */
    fun define(module: Module) {
        module.single<AdsLoader>(definition = AdsLoaderFactory::create)
        module.single<AppOpenAdsLoaderWrapper>(definition = AdsTrackerFactory::create)
        module.single<AdsTracker>(definition = AdsServiceFactory::create)
        module.single<AdsService>(definition = AdsRepositoryFactory::create)
        module.single<AdsLoadingCycle>(qualifier = appOpenQualifier(), definition = AdsControllerFactory::create)
        module.single<AdsLoadingCycle>(qualifier = fullScreenQualifier(), definition = AdsCacheFactory::create)
        module.single<AdsLoadingCycle>(qualifier = nativeBannerQualifier(), definition = AdsStorageFactory::create)
        module.single<AdsConfig>(qualifier = fullScreenQualifier(), definition = FullScreenAdsFactory::create)
        module.single<AdsConfig>(qualifier = nativeBannerQualifier(), definition = NativeBannerAdsFactory::create)
        module.single<AdsConfig>(qualifier = appOpenQualifier(), definition = AppOpenAdsFactory::create)
    }

    internal object FullScreenAdsFactory {
        /**
         * Passes a property reference to the full-screen fetching settings, so AdsConfig.create
         * decides when to read it; the event handler is the unqualified one shared by all three
         * configs.
         */
        fun create(scope: Scope, parameters: ParametersHolder): AdsConfig {
            return AdsConfig.create(
                AdvertisingConfig::fullScreenAdFetchingConfig,
                eventHandler = scope.get()
            )
        }
    }

    internal object NativeBannerAdsFactory {
        fun create(scope: Scope, parameters: ParametersHolder): AdsConfig {
            return AdsConfig.create(
                AdvertisingConfig::nativeBannerAdFetchingConfig,
                eventHandler = scope.get()
            )
        }
    }

    internal object AppOpenAdsFactory {
        fun create(scope: Scope, parameters: ParametersHolder): AdsConfig {
            return AdsConfig.create(
                AdvertisingConfig::appOpenAdFetchingConfig,
                eventHandler = scope.get()
            )
        }
    }

    internal object AdsLoaderFactory {
        /**
         * Registered as an unqualified single, so all three cycles receive this same loader
         * instance.
         */
        fun create(scope: Scope, parameters: ParametersHolder): AdsLoader {
            return AdsLoader.create(
                sessionHandler = scope.get(),
                cacheSource = scope.get(qualifier = cacheSourceQualifier())
            )
        }
    }

    internal object AdsTrackerFactory {
        /**
         * Only the cycle qualifier ties this object to app-open ads; AdsServiceFactory and
         * AdsRepositoryFactory follow the same pattern with native banner and full screen.
         */
        fun create(scope: Scope, parameters: ParametersHolder): AppOpenAdsLoaderWrapper {
            return AppOpenAdsLoaderWrapper(
                adSource = scope.get(),
                cacheSource = scope.get(qualifier = cacheSourceQualifier()),
                adsController = scope.get(qualifier = appOpenQualifier()),
                eventHandler = scope.get()
            )
        }
    }

    internal object AdsServiceFactory {
        fun create(scope: Scope, parameters: ParametersHolder): AdsTracker {
            return AdsTracker.create(
                adSource = scope.get(),
                cacheSource = scope.get(qualifier = cacheSourceQualifier()),
                adsController = scope.get(qualifier = nativeBannerQualifier()),
                eventHandler = scope.get()
            )
        }
    }

    internal object AdsRepositoryFactory {
        fun create(scope: Scope, parameters: ParametersHolder): AdsService {
            return AdsService(
                adSource = scope.get(),
                cacheSource = scope.get(qualifier = cacheSourceQualifier()),
                adsController = scope.get(qualifier = fullScreenQualifier()),
                eventHandler = scope.get()
            )
        }
    }

    // The config and policies are resolved before the loader
    internal object AdsControllerFactory {
        /**
         * The config qualifier matches the one this cycle is registered under in define, so the
         * app-open cycle reads app-open settings; the two factories below do the same for full
         * screen and native banner.
         */
        fun create(scope: Scope, parameters: ParametersHolder): AdsLoadingCycle {
            return AdsLoadingCycle.create(
                adsConfig = scope.get(qualifier = appOpenQualifier()),
                adsRetryPolicy = scope.get(),
                adsTimingPolicy = scope.get(),
                adsLoader = scope.get()
            )
        }
    }

    internal object AdsCacheFactory {
        fun create(scope: Scope, parameters: ParametersHolder): AdsLoadingCycle {
            return AdsLoadingCycle.create(
                adsConfig = scope.get(qualifier = fullScreenQualifier()),
                adsRetryPolicy = scope.get(),
                adsTimingPolicy = scope.get(),
                adsLoader = scope.get()
            )
        }
    }

    internal object AdsStorageFactory {
        fun create(scope: Scope, parameters: ParametersHolder): AdsLoadingCycle {
            return AdsLoadingCycle.create(
                adsConfig = scope.get(qualifier = nativeBannerQualifier()),
                adsRetryPolicy = scope.get(),
                adsTimingPolicy = scope.get(),
                adsLoader = scope.get()
            )
        }
    }

}
