/*
 * Exposes a state as a flow whose element type is left open.
 */
package advertising

import kotlinx.coroutines.flow.Flow

interface StateHolder {
    val state: Flow<*>
}
