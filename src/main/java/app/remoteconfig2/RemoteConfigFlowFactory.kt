/*
 * Exposes the runner's state map as a cold flow, so the runner is reached only when collection
 * starts.
 */
package app.remoteconfig2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class RemoteConfigFlowFactory(
    private val repo: Runner,
) : StateResult {
    override operator fun invoke(): Flow<Map<String, Any?>> =
        flow {
            emitAll(repo.run { state })
        }
}
