/*
 * Reducer message that swaps the current connect mode in ServersState.
 */
package app.reducers2

import app.connect3.ServersState
import app.functional.UnaryFunction
import app.model2.ConnectMode

data class OnCurrentConnectModeChangedMsg(val connectMode: ConnectMode) :
    UnaryFunction {
    fun withConnectMode(currentState: ServersState) = currentState.copy(
        currentMode = connectMode
    )

    override fun invoke(previousState: Any?): Any? {
        // A null state or any other type throws ClassCastException.
        return withConnectMode(previousState as ServersState)
    }
}
