package app.di29

import app.events2.FlowFactory
import app.notification.SyncNotificationAction
import app.router.NavigationDispatcher
import app.router.PathEvent
import app.router.ReplaceHandler
import navigation.host.FragmentNavHost
import navigation.host.NavHostController
import org.koin.core.scope.Scope

object ClickSyncNotificationHandler {
    const val ClickSyncNotificationDeepLink = "ClickSyncNotificationDeepLink"
    
    fun createHandler(scope: Scope): NavigationDispatcher {
        return FlowFactory.createFlow(
            object : ReplaceHandler<PathEvent, FragmentNavHost> {
                // The sync action runs before navigation, so if it throws, the app route is never
                // opened. A new action is built on each click.
                override fun handle(
                    path: PathEvent,
                    host: FragmentNavHost
                ) {
                    // Trigger sync notification action
                    scope.get<SyncNotificationAction>().invoke()
                    // Navigate to the app route
                    NavHostController.forSource(host).navigate(appRouter)
                }
            }
        )
    }
}
