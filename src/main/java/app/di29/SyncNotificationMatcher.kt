/*
 * Matches a PathEvent whose route, as judged by routeContains, includes
 * /notification/click_notification_sync_servers.
 */
package app.di29

import app.router.PathEvent
import app.router.routeContains

object SyncNotificationMatcher {
    fun matches(path: PathEvent): Boolean {
        return path.routeContains("/notification/click_notification_sync_servers")
    }
}
