package app.flow2

import kotlinx.coroutines.flow.Flow

/**
 * The number of server list loads in progress, as stored with the server state.
 */
interface StatusFlowSource {
    operator fun invoke(): Flow<Int>
}
