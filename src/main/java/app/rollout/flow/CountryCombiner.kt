package app.rollout.flow

import app.rollout.data.RefreshAction
import app.store.AuthStore
import app.store.ClientStore
import app.store.PreferenceStore
import app.tunnelconfig.ConfigStore
import app.vpn.connection.V2rayConfig
import app.vpn5.ConnectivityResult
import app.vpn5.ProxyInfo
import app.vpn5.VpnConfig
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.first
import server.ServerApi
import usecases.RetryPolicy
import keys.RefreshAction as CertificateFile

/**
 * Runs the Super protocol's engines for one connection on the opened tun descriptor: the server's certificate and the
 * config file, the local proxy server on a free port, in the country of [inCountry] the Clash core between the tunnel
 * and that proxy (its rules keep the country's addresses outside), and the tunnel from the descriptor to them; then
 * checks through the tunnel that the server takes the client. [execute] stops them all.
 */
class CountryCombiner(
    private val certificate: CertificateFile,
    private val configFile: ClientStore,
    private val ports: PreferenceStore,
    private val server: ServerApi,
    private val clash: AuthStore,
    private val tunnel: ConfigStore,
    private val inCountry: SourceFlowProvider,
) : RetryPolicy, RefreshAction {

    override suspend fun retry(payload: V2rayConfig, fd: Int, protect: (Int) -> Unit): Result<Unit> = runCatching {
        val certificatePath = certificate().getOrThrow()
        val localPort = ports.getFreePort().getOrThrow()
        val path = configFile.writeConfigFile(VpnConfig(payload, localPort, certificatePath)).getOrThrow()
        server.start(path, protect).getOrThrow()
        val proxy = if (inCountry().first()) {
            val socksPort = ports.getFreePort().getOrThrow()
            clash.startClash(localPort, socksPort, clash.getDnsAddresses(), protect).getOrThrow()
            ProxyInfo(clash.getTunAddress(), socksPort)
        } else {
            ProxyInfo(null, localPort)
        }
        tunnel.startTunnel(fd, proxy).getOrThrow()
        when (val answer = tunnel.checkConnectivity(CHECK_TIMEOUT)) {
            ConnectivityResult.SUCCESS -> Unit
            else -> throw IllegalStateException("the server did not take the connection: $answer")
        }
    }

    /** Stops the tunnel, the Clash core and the local server, each whatever the others gave; the first failure is kept. */
    override suspend fun execute(): Result<Unit> {
        val results = listOf(tunnel.stopTunnel(), clash.start(), server.stop())
        return results.firstOrNull { it.isFailure } ?: Result.success(Unit)
    }

    private companion object {
        val CHECK_TIMEOUT = 15.seconds
    }
}
