/*
 * Adds one to the stored show count by passing a state transform to the store's execute step.
 */
package app.pagecache

import app.actions2.Callback
import app.datastore2.MainDataStore
import app.datastore2.MainDataStoreState
import app.flow4.Step
import app.functional.FunctionWrappers

class StoreUpdater(
    private val store: Step,
) : Callback {

    override suspend fun invoke() =
        store.execute(MainDataStore.INSTANCE, FunctionWrappers.wrap(CountIncrementer.INCREMENT))

    /**
     * copy changes only the show count and leaves every other state field as it was.
     */
    private class CountIncrementer : (MainDataStoreState) -> MainDataStoreState {
        override fun invoke(
            input: MainDataStoreState,
        ) = input.copy(
            changeLocationTooltipShowCount = input.changeLocationTooltipShowCount.inc()
        )

        companion object {
            val INCREMENT = CountIncrementer()
        }
    }
}
