/*
 * Returns a copied DynamicState with value stored under ref, replacing any earlier value.
 */
package app.state

import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.Update
import dynamicstate.DynamicState

data class OnUpdateDynamicStateValueMsg(val ref: String, val value: Any): MessageFunction<DynamicState> {
    override fun invoke(state: DynamicState): Update {
        return Msgs.next(state.copy(values = state.values + (ref to value)))
    }
}
