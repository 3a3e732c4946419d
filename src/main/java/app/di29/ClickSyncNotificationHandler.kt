/*
 * Handles the sync-notification deep link: createHandler wraps a ReplaceHandler in a
 * NavigationDispatcher through FlowFactory.createFunctionFlow, and each handle call invokes the
 * SyncNotificationAction and then navigates to appRouter.
 */
package app.di29

import app.events2.FlowFactory
import app.notification.SyncNotificationAction
import app.router.BannerContent
import app.router.NavigationDispatcher
import app.router.ReplaceHandler
import app.router.WaitRequest
import navigation.host.NavHostController
import navigation.host.NavHostSource
import org.koin.core.scope.Scope

object ClickSyncNotificationHandler {
    const val ClickSyncNotificationDeepLink = "ClickSyncNotificationDeepLink"
    
    fun createHandler(scope: Scope): NavigationDispatcher {
        return FlowFactory.createFunctionFlow(
            object : ReplaceHandler {
                // SyncNotificationAction is resolved on every call rather than captured at
                // creation. The request must be a NavHostSource, and because the cast comes after
                // the action, a failed cast throws ClassCastException after the action has already
                // run.
                override fun handle(
                    content: BannerContent,
                    request: WaitRequest
                ) {
                    // Trigger sync notification action
                    scope.get<SyncNotificationAction>().invoke()
                    // Navigate to the app route
                    NavHostController.forSource(request as NavHostSource).navigate(appRouter)
                }
            }
        )
    }
}
