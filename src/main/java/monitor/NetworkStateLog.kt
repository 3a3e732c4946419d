package monitor

import app.network.NetworkState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import logging.logD

/** Logs each network state that passes. */
fun Flow<NetworkState>.logNetworkState(): Flow<NetworkState> = onEach { state -> logD { NetworkState.describe(state) } }
