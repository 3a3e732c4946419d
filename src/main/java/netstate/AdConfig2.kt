package netstate

import app.network.NetworkState
import kotlinx.coroutines.flow.Flow

/** The device's network state: the current one first, then each change. */
fun interface AdConfig2 {
    operator fun invoke(): Flow<NetworkState>
}
