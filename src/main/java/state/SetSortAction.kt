package state

import filters.SortAction
import app.datastore2.MainDataStore
import app.datastore2.MainDataStoreState
import app.flow4.Step
import app.functional.wrapFunction as wrap
import app.permission6.PermissionResult

internal class SetSortAction(
    private val stateExecutor: Step
) : SortAction {
    /**
     * An IGNORED result records the current requester in ignoredBy; any other result keeps the
     * old value. Example: requester A, IGNORED result gives ignoredBy A.
     */
    override suspend fun invoke(newResult: PermissionResult) =
        stateExecutor.execute(
            MainDataStore.INSTANCE,
            { state: MainDataStoreState ->
                state.copy(
                    permissionData = state.permissionData.copy(
                        ignoredBy = if (newResult == PermissionResult.IGNORED) state.permissionData.requester else state.permissionData.ignoredBy,
                        result = newResult,
                    )
                )
            }.wrap()
        )
}
