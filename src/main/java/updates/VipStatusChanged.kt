package updates

import app.functional.UnaryFunction
import state.SubscriptionState

/** Sets the stored subscription state active or not. */
data class VipStatusChanged(val isVip: Boolean) : UnaryFunction {
    override fun invoke(state: Any?): Any? = (state as SubscriptionState).copy(isActive = isVip)
}
