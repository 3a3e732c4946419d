/*
 * Handles loaded menu item indicator states by copying them into MainViewState and returning the
 * new state through Msgs.create with no command.
 */
package app.messages2

import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.Update
import app.state8.MainViewState
import app.menu2.DeviceSecurityMode
import app.menu2.MenuItemIndicatorState

data class MenuItemsIndicatorStateLoadedMsg(val menuItemIndicatorStates: Map<*, *>) :

    MessageFunction<MainViewState> {

    override fun invoke(viewState: MainViewState): Update {
        // The map arrives untyped and the cast is unchecked, so wrong key or value types only fail
        // later, when entries are read.
        val newViewState =
            @Suppress("UNCHECKED_CAST")
            viewState.copy(menuItemIndicatorStates = menuItemIndicatorStates as Map<DeviceSecurityMode, MenuItemIndicatorState>)

        return Msgs.create(newViewState)
    }

}
