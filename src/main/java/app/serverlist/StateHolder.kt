/*
 * Exposes a boolean state as a flow; EnabledState's implementation starts false.
 */
package app.serverlist

import kotlinx.coroutines.flow.Flow

interface StateHolder {
    val state: Flow<Boolean>
}
