/*
 * Builds a Koin module for native banner ads, from a tagged logger up to a presenter. createModule
 * only delegates to BannerModule. Its three factories form a chain: the presenter resolves the ad
 * provider, and the provider resolves a load-command handler and a logger adapter around the
 * BannerTag logger, which needs a ConnectionSource. Definitions are resolved lazily, so
 * WelveVanProvider and AdLoadedCallback only need to exist in the container when a provider is
 * first requested.
 */
package app.callbacks5

import ads.admob.WelveVanProvider
import ads.admob.AdLoadedCallback
import ads.nativebanner.LoadNativeBannerAdCmd
import ads.nativebanner.NativeBannerAdProvider
import ads.nativebanner.NativeBannerLogger
import ads.nativebanner.presenter.NativeBannerPresenter
import logging.BrowserLogger
import logging.ConnectionSource
import logging.createBrowserLogger
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * DI qualifier for the native banner logger.
 */
val BannerTag = named("AdMobNativeBanner")

/**
 * Creates the DI module for the native banner.
 */
fun createModule(): Module = module {
    BannerModule.registerDefinitions(this)
}

/**
 * Screen DI registration for native banner presentation.
 */
object BannerModule {

    /**
     * Every registration here is a factory, so each lookup of these three types builds a fresh
     * instance and each presenter gets its own provider. The logger is registered under BannerTag,
     * and the provider definition below must look it up with that same qualifier.
     */
    fun registerDefinitions(module: Module) {
        // Provides the logger for the native banner
        module.factory<BrowserLogger>(BannerTag) { BannerLoaderDefinition.create(this, it) }

        // Provides native ad loading capabilities
        module.factory<NativeBannerAdProvider>(definition = BannerAdapterDefinition::create)

        // Provides native ad presentation logic
        module.factory<NativeBannerPresenter>(definition = BannerPresenterDefinition::create)
    }

    private object BannerLoaderDefinition {
        /**
         * The parameters holder is not read. The logger name is a separate literal that only
         * happens to match the qualifier string.
         */
        fun create(scope: Scope, parameters: ParametersHolder): BrowserLogger {
            val source = scope.get<ConnectionSource>()

            return createBrowserLogger("AdMobNativeBanner", source)
        }
    }

    private object BannerAdapterDefinition {
        fun create(scope: Scope, parameters: ParametersHolder): NativeBannerAdProvider {
            val adapter = LoadNativeBannerAdCmd.LoadNativeBannerAdCmdHandler(
                welveVanFactory = scope.get<WelveVanProvider>(),
                adLoadedCallback = scope.get<AdLoadedCallback>()
            )
            // An unqualified lookup would not find the logger registered above under BannerTag.
            val log = NativeBannerLogger.BrowserLoggerAdapter(
                logger = scope.get<BrowserLogger>(BannerTag)
            )

            return NativeBannerAdProvider(
                loader = adapter,
                logger = log
            )
        }
    }

    private object BannerPresenterDefinition {
        fun create(scope: Scope, parameters: ParametersHolder): NativeBannerPresenter {
            return NativeBannerPresenter(
                adProvider = scope.get<NativeBannerAdProvider>()
            )
        }
    }
}
