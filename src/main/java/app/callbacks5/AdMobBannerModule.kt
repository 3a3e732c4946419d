/*
 * Registers the banner's Koin definitions on a given Module. A BrowserLogger under the AdMobBanner
 * qualifier, a CommandDispatcher and a BannerInteractor are registered as factories, and
 * BannerAdData gets a singleton through BackNavigationModuleFactory.
 */
package app.callbacks5

import app.ads.BannerAdData as BannerAdEvent
import app.ads.banner.BannerInteractor
import app.command.CommandDispatcher
import logging.BrowserLogger
import org.koin.core.module.Module
import di3.BackNavigationModuleFactory
import org.koin.core.qualifier.named

object AdMobBannerModule {
    /**
     * BannerPresenterDefinition looks up its logger with this same qualifier, so the two must stay
     * in step.
     */
    val bannerQualifier = named("AdMobBanner")

    fun defineBannerModule(builder: Module) {
        builder.factory<BrowserLogger>(bannerQualifier, BannerConfigDefinition())
        builder.factory<CommandDispatcher>(definition = BannerPresenterDefinition())
        builder.factory<BannerInteractor>(definition = BannerInteractorDefinition())

        BackNavigationModuleFactory.registerSingleton(builder, BannerAdEvent::class, BannerEventsDefinition())
    }
}
