/*
 * Reports whether a PathEvent is a notification click by delegating to
 * NotificationClicks.isNotificationClick.
 */
package app.di29

import app.router.PathEvent

object DeepLinkMatcher {
    fun matches(path: PathEvent): Boolean {
        return NotificationClicks.isNotificationClick(path)
    }
}
