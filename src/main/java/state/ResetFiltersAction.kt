/*
 * Resets the main store's permission data to PermissionData.DEFAULT through the Step executor,
 * leaving other state fields untouched.
 */
package state

import filters.ActionFunction
import app.datastore2.MainDataStore
import app.datastore2.MainDataStoreState
import app.flow4.Step
import app.functional.wrapFunction as wrap
import app.permission3.PermissionData

internal class ResetFiltersAction(
    private val stateExecutor: Step
) : ActionFunction {
    /**
     * The whole PermissionData is swapped, so requester, result and ignoredBy reset together.
     */
    override suspend fun invoke() =
        stateExecutor.execute(
            MainDataStore.INSTANCE,
            { state: MainDataStoreState ->
                state.copy(
                    permissionData = PermissionData.DEFAULT
                )
            }.wrap()
        )
}
