/*
 * Reducer that uses updateById to set isUserEditing from isEnabled on the window with id itemId;
 * data class copy keeps the other WindowsState fields.
 */
package app.reducers

import app.browser.WindowsState
import app.list.update.updateById

class ItemToggleUpdateReducer(
    private val itemId: Long,
    private val isEnabled: Boolean
) : StateReducer {
    override fun invoke(appState: WindowsState): WindowsState {
        return appState.copy(
            windows = appState.windows.updateById(id =itemId, update ={
                it.copy(isUserEditing = isEnabled)
            } )
        )
    }
}
