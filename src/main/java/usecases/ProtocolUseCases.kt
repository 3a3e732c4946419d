package usecases

import app.vpn.connection.V2rayConfig
import app.vpn5.VpnTunnelConfig
import kotlinx.coroutines.flow.Flow

/** The tun interface's settings for the next connection (app.rollout.flow.ListMergeUseCase). */
fun interface ProtocolConfigSink {
    suspend operator fun invoke(): VpnTunnelConfig
}

/** Starts the Super protocol's engines on the opened tun descriptor [fd] for [payload]'s server (app.rollout.flow.CountryCombiner). */
fun interface RetryPolicy {
    suspend fun retry(payload: V2rayConfig, fd: Int, protect: (Int) -> Unit): Result<Unit>
}

/** Whether the Super protocol's server is still reachable, each time its local server reports. */
fun interface ServerAvailabilityUseCase {
    operator fun invoke(): Flow<Boolean>
}

/** Removes what a connection left behind (the certificate file). */
fun interface ClientFactory {
    suspend operator fun invoke()
}
