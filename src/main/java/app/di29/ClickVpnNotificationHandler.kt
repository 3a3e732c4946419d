package app.di29

import app.events2.FlowFactory
import app.notification.MonitorConnectToServerEventsCmd
import app.notification.MonitorConnectionStateCmd
import app.router.NavigationDispatcher
import app.router.PathEvent
import app.router.ReplaceHandler
import navigation.host.FragmentNavHost
import navigation.host.NavHostController
import org.koin.core.scope.Scope

object ClickVpnNotificationHandler {
    const val ClickVpnNotificationDeepLink = "ClickVpnNotificationDeepLink"
    
    fun createHandler(scope: Scope): NavigationDispatcher {
        return FlowFactory.createFlow(
            object : ReplaceHandler<PathEvent, FragmentNavHost> {
                override fun handle(
                    path: PathEvent,
                    host: FragmentNavHost
                ) {
                    // onCancel reports CONNECTED and onError reports DISABLED. Each callback
                    // resolves its own command, because the command is a factory.
                    NotificationClicks.handleNotificationClick(
                        path,
                        onCancel = { scope.get<MonitorConnectionStateCmd>()(MonitorConnectToServerEventsCmd.CONNECTED) },
                        onError = { scope.get<MonitorConnectionStateCmd>()(MonitorConnectToServerEventsCmd.DISABLED) }
                    )
                    // Navigation runs after handleNotificationClick returns, whichever callback
                    // fired, and uses a newly built router.
                    NavHostController.forSource(host).navigate(appRouter)
                }
            }
        )
    }
}
