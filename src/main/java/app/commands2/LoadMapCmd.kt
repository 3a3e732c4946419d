/*
 * Reads the usage map from the provider and emits it as one MenuItemsIndicatorStateLoadedMsg.
 */
package app.commands2

import app.events5.Action
import app.events5.StateFactory
import sync.usage.UsageMapProvider
import app.messages2.MenuItemsIndicatorStateLoadedMsg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Command that loads the menu items indicator state.
 */

object LoadMapCmd : AppCommand {

    /**
     * Handles [LoadMapCmd]
     */
    class LoadMapHandler(private val mapProvider: UsageMapProvider) : StateFactory<Action> {

        fun loadMap(cmd: LoadMapCmd): Flow<Msg> =
            flow {
                // The provider is called at collection time, not when loadMap runs, so each
                // collection reads the map afresh and emits one message unless the call throws.
                val map = mapProvider()
                emit(MenuItemsIndicatorStateLoadedMsg(map))
            }

        override fun createState(action: Action): Flow<Msg> =
            loadMap(cmd = action as LoadMapCmd)

    }
}
