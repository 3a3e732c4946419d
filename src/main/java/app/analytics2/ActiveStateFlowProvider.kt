/*
 * Turns the source's in-app message state stream into a flag stream telling whether a message is
 * still active.
 */
package app.analytics2

import eldador.InAppMessageState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapLatest

public class ActiveStateFlowProvider(
    private val source: MonitorBackgroundActionRequestCmd,
): PermissionRepository {

    override operator fun invoke(): Flow<Boolean> =
        source()
            .distinctUntilChanged()
            .mapLatest {
                // Every state other than Dismissed counts as active.
                it !is InAppMessageState.Dismissed
            }
}
