/*
 * Reducer that updates the window with id itemId through updateById: isPinned sets top-bar
 * visibility, isEnabled sets the close button, label becomes pageUrl and userInput is cleared.
 */
package app.reducers

import app.browser.WindowsState
import app.list.update.updateById

class ItemLabelUpdateReducer(
    private val itemId: Long,
    private val isPinned: Boolean,
    private val isEnabled: Boolean,
    private val label:String
) : StateReducer {
    override fun invoke(appState: WindowsState): WindowsState {
        return appState.copy(
            windows = appState.windows.updateById(id =itemId, update ={
                it.copy(isTopBarVisible = isPinned, isCloseButtonVisible = isEnabled, pageUrl = label, userInput = "" )
            } )
        )
    }
}
