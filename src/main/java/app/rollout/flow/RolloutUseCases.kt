package app.rollout.flow

import app.vpn5.IpAddressInfo
import kotlinx.coroutines.flow.Flow
import usecases.ProtocolConfigSink

/** Whether the user is in the country where the Super protocol takes the Clash core's rules (app.rollout.flow.CountryCheckFlowProvider). */
fun interface SourceFlowProvider : () -> Flow<Boolean>

/** The DNS servers of the next connection's tun interface. */
fun interface FilteredListProvider : () -> Flow<List<String>>

/** The routes of the next connection's tun interface. */
fun interface FilteredItemProvider : () -> Flow<List<IpAddressInfo>>

/** Stops what the Super protocol's engines run. */
fun interface RefreshUseCase {
    suspend operator fun invoke(): Result<Unit>
}

typealias CombinedListUseCase = ProtocolConfigSink
