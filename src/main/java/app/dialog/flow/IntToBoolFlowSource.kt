/*
 * Maps the supplied Int flow to Booleans that are true only for zero, e.g. 0 gives true, 3 gives
 * false.
 */
package app.dialog.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

private class IntToBoolFlowSource(
        private val flowSource: StateSupplier,
) : StateGetter {
    override fun invoke(): Flow<Boolean> {
        return flowSource()
                .map { it == 0 }
    }
}
