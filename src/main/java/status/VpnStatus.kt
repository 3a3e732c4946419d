package status

import app.network.status.NotificationData

/** What the VPN control service's notification shows: the program's notification data (notification.VpnNotifications). */
typealias VpnStatus = NotificationData
