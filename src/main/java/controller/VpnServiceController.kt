package controller

import status.VpnStatus

/** What the VPN control service lets its command processor do to it. */
interface VpnServiceController {
    fun stopService()

    suspend fun showNotification(status: VpnStatus)
}
