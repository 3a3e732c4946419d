/*
 * Handles the VPN-notification deep link: createHandler wraps a ReplaceHandler in a
 * NavigationDispatcher, and handle passes the path to NotificationClicks.handleNotificationClick
 * with two callbacks that send connection-state events, then navigates to appRouter.
 */
package app.di29

import app.events2.FlowFactory
import app.notification.NotificationEvent
import app.notification.MonitorConnectionStateCmd
import app.router.BannerContent
import app.router.NavigationDispatcher
import app.router.PathEvent
import app.router.ReplaceHandler
import app.router.WaitRequest
import navigation.host.NavHostController
import navigation.host.NavHostSource
import org.koin.core.scope.Scope

object ClickVpnNotificationHandler {
    const val ClickVpnNotificationDeepLink = "ClickVpnNotificationDeepLink"
    
    fun createHandler(scope: Scope): NavigationDispatcher {
        return FlowFactory.createFunctionFlow(
            object : ReplaceHandler {
                override fun handle(
                    content: BannerContent,
                    request: WaitRequest
                ) {
                    // Both casts run before any callback, so content that is not a PathEvent, or a
                    // request that is not a NavHostSource, throws ClassCastException with no event
                    // sent and no navigation.
                    val path = content as PathEvent
                    val host = request as NavHostSource
                    // onConnection reports CONNECTED and onDisabled reports DISABLED. Each callback
                    // resolves its own command, because the command is a factory.
                    NotificationClicks.handleNotificationClick(
                        path,
                        { scope.get<MonitorConnectionStateCmd>()(NotificationEvent.CONNECTED) },
                        { scope.get<MonitorConnectionStateCmd>()(NotificationEvent.DISABLED) }
                    )
                    // Runs once handleNotificationClick returns, whichever event it reported.
                    NavHostController.forSource(host).navigate(appRouter)
                }
            }
        )
    }
}
