/*
 * Binds RoundDialogScreen to a dispatcher that createHandlerFlow builds around ReportEventHandler.
 * The handler passes the host activity, plus the screen's title, message and cancel-button flag,
 * to ReportSender.sendReport.
 */
package app.di.modules2

import destinations.createHandlerFlow
import app.dialog3.RoundDialogScreen
import navigation.host.FragmentNavHost
import app.router.BannerContent
import app.router.NavigationDispatcher
import app.router.ReplaceHandler
import app.router.WaitRequest
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module
import report.ReportSender
import di3.registerSingleton as singleton

fun reportModule(): Module = module {

    val reportDefinition: (Scope) -> NavigationDispatcher = {

        createHandlerFlow(ReportEventHandler)
    }

    singleton(RoundDialogScreen::class, reportDefinition)
}

private object ReportEventHandler : ReplaceHandler {

    /**
     * Both casts are unchecked at compile time. The content must be a RoundDialogScreen and the
     * request a FragmentNavHost, otherwise a ClassCastException is thrown.
     */
    override fun handle(content: BannerContent, request: WaitRequest) = trackEvent(content as RoundDialogScreen, request as FragmentNavHost)

    fun trackEvent(screen: RoundDialogScreen, host: FragmentNavHost) {
        ReportSender.sendReport(host.getHostActivity(), screen.titleResId, screen.messageResId, screen.isCancelButtonRequired)
    }
}
