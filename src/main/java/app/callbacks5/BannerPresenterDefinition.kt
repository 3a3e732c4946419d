/*
 * Assembles the banner CommandDispatcher from four command handlers: reset, ad unit id loading
 * backed by BannerAdSource and OnDismiss, logging through the AdMobBanner logger, and waiting-log
 * handling backed by an EventHandler. Every call resolves its dependencies from the Koin scope and
 * creates new handlers.
 */
package app.callbacks5

import app.callback2.EventHandler
import app.command.BrowserLogCmd
import app.command.CommandDispatcher
import app.command.LoadAdUnitIdsCmd
import app.command.LogWaitingCmd
import app.command.ResetCmd
import logging.BrowserLogger
import app.consent.OnDismiss
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ads.admob.BannerAdSource

internal class BannerPresenterDefinition : (Scope, ParametersHolder) -> CommandDispatcher {
    override fun invoke(scope: Scope, params: ParametersHolder): CommandDispatcher {
        val resetCmdHandler = ResetCmd.ResetHandler()
        val bannerAdSource = scope.get(BannerAdSource::class) as BannerAdSource
        val onDismiss = scope.get(OnDismiss::class) as OnDismiss
        val loadAdUnitIdsCmdHandler = LoadAdUnitIdsCmd.LoadAdUnitIdsHandler(bannerAdSource, onDismiss)
        // The qualifier is required, because AdMobBannerModule registers this BrowserLogger only
        // under bannerQualifier.
        val bannerLogger = scope.get(BrowserLogger::class, AdMobBannerModule.bannerQualifier) as BrowserLogger
        val logCmdHandler = BrowserLogCmd.BrowserLogHandler(bannerLogger)
        val bannerEventHandler = scope.get(EventHandler::class) as EventHandler
        val logWaitingCmdHandler = LogWaitingCmd.LogWaitingHandler(bannerEventHandler)
        return CommandDispatcher(resetCmdHandler, loadAdUnitIdsCmdHandler, logCmdHandler, logWaitingCmdHandler)
    }
}
