/*
 * Reducer that copies WindowsState so that updateById sets progress to count on the window whose
 * id is itemId.
 */
package app.reducers

import app.browser.WindowsState
import app.list.update.updateById

class ItemCountUpdateReducer(
    private val itemId: Long,
    private val count: Int,
) : StateReducer {
    override fun invoke(appState: WindowsState): WindowsState {
        return appState.copy(
            windows = appState.windows.updateById(id =itemId, update ={
                it.copy(progress = count)
            } )
        )
    }
}
