package app.events5;

import kotlinx.coroutines.flow.StateFlow;

public abstract class StateHolderKt {

    /**
     * Hands the message to the holder's Store as is, without transforming it.
     */
    public static final void dispatch(StateHolder receiver, MessageFunction message) {
        receiver.getStore().send(message);
    }

    public static final StateFlow currentState(StateHolder holder) {
        return holder.getStore().getState();
    }
}
