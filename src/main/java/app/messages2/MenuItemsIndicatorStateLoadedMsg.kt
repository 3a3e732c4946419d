package app.messages2

import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.Update
import app.state8.MainViewState

data class OnMenuItemsIndicatorStateLoadedMsg(val menuItemIndicatorStates: Map<*, *>) :

    MessageFunction<MainViewState> {

    override fun invoke(viewState: MainViewState): Update {
        // The loaded map replaces the previous indicator states wholesale; entries are not merged.
        val newViewState =
            viewState.copy(menuItemIndicatorStates = menuItemIndicatorStates)

        return Msgs.create(newViewState)
    }

}
