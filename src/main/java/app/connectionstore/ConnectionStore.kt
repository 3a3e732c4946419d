/*
 * Hands out the repository's shared carrier flow, so all collectors of produce() share one
 * telephony read while any stays subscribed.
 */
package app.connectionstore

import app.connection.ConnectionRepository
import app.deferred.MobileCarrier
import flowsource.FlowSource
import kotlinx.coroutines.flow.Flow

/** The mobile carrier as [connectionRepository] reads it. */
class ConnectionStore(private val connectionRepository: ConnectionRepository) : FlowSource {
    override fun produce(): Flow<MobileCarrier> = connectionRepository.carrier

    companion object
}
