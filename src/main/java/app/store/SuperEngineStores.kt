package app.store

import app.vpn5.IpAddressInfo
import app.vpn5.VpnConfig

/** The Clash core of the Super protocol (app.keystore.ClashVpnController): its start, its stop, its DNS, address and routes. */
interface AuthStore {
    /** Stops the running core. */
    suspend fun start(): Result<Unit>
    fun getDnsAddresses(): List<String>
    fun getTunAddress(): IpAddressInfo
    suspend fun startClash(proxyPort: Int, sockPort: Int, dnsList: List<String>, protectClosure: (Int) -> Unit): Result<Unit>
    fun getRouteList(): List<IpAddressInfo>
}

/** Writes the Super protocol's config file and gives its path (app.keystore.ConfigFileWriter). */
interface ClientStore {
    suspend fun writeConfigFile(vpnConfig: VpnConfig): Result<String>
}

/** A free local port (app.keystore.FreePortFinder). */
interface PreferenceStore {
    suspend fun getFreePort(): Result<Int>
}
