package advertising

import kotlinx.coroutines.flow.Flow

/** Flows that run beside the ad placements' loading, in the same scope. */
fun interface CacheFillConditionsFlowProvider {
    operator fun invoke(): Flow<*>
}

fun interface CacheFillFeedbackFlowProvider {
    operator fun invoke(): Flow<*>
}
