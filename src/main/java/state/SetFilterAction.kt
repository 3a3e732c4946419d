package state

import filters.FilterAction
import app.datastore2.MainDataStore
import app.datastore2.MainDataStoreState
import app.flow4.Step
import app.functional.wrapFunction as wrap
import app.permission3.PermissionRequester

internal class SetFilterAction(
    private val stateExecutor: Step
) : FilterAction {
    /**
     * Only requester changes. Result and ignoredBy stay, so ignoredBy still holds whichever
     * requester was current when an IGNORED result was last set.
     */
    override suspend fun invoke(item: PermissionRequester) =
        stateExecutor.execute(
            MainDataStore.INSTANCE,
            { state: MainDataStoreState ->
                state.copy(
                    permissionData = state.permissionData.copy(
                        requester = item
                    )
                )
            }.wrap()
        )
}
