/*
 * A startup command whose handler emits OnEverythingIsLoadedMsg once on collection. It needs no
 * dependencies, so the handler is a singleton object.
 */
package app.startup

import app.events5.Msg
import app.events5.StateFactory
import app.screen3.OnEverythingIsLoadedMsg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

data object HandleEverythingIsLoadedCmd : MonitorBackgroundActionRequestCmd {
    object HandleEverythingIsLoadedHandler : StateFactory<HandleEverythingIsLoadedCmd> {
        override fun createState(
            action: HandleEverythingIsLoadedCmd
        ): Flow<Msg> = flow {
            emit(OnEverythingIsLoadedMsg)
        }
    }
}
