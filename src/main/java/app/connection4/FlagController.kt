/*
 * Keeps one boolean, false at start, written by onChangedSuspend and read as a flow. Writing the
 * value it already holds emits nothing to collectors.
 */
package app.connection4

import app.callbacks.BooleanSuspendListener
import app.callbacks.StateSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class FlagController : StateSource, BooleanSuspendListener {
    private val flag = MutableStateFlow(value = false)
    override suspend fun onChangedSuspend(value: Boolean) {
        flag.value = value
    }

    override fun getState(): Flow<Boolean> = flag
}
