package flowsource

import app.deferred.MobileCarrier
import kotlinx.coroutines.flow.Flow

/** Source of the device's mobile carrier. */
fun interface FlowSource {
    fun produce(): Flow<MobileCarrier>
}
