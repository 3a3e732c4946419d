package advertising

import kotlinx.coroutines.flow.Flow

/** Whether the user is one whom the Google Mobile Ads consent is asked of (in a consent country). */
fun interface ConsentFlowProvider {
    operator fun invoke(): Flow<Boolean>
}
