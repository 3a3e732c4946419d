package app.v2ray

import android.app.Service

/** The V2Ray VpnService as the V2Ray core calls back into it: protect a socket, set up the tun interface, stop. */
interface V2RayServiceListener {
    fun protectSocket(socket: Int): Boolean
    fun getService(): Service
    fun establish()
    fun stopVpnService()
}
