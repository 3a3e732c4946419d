/*
 * Returns a copied DynamicState without the ref entry; an absent ref leaves values unchanged.
 */
package app.state

import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.Update
import dynamicstate.DynamicState

data class OnClearDynamicStateValueMsg(val ref: String): MessageFunction<DynamicState> {
    override fun invoke(state: DynamicState): Update {
        return Msgs.next(state.copy(values = state.values - ref))
    }
}
