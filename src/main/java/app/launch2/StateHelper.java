package app.launch2;

import app.events5.OneTimeEvent;

import app.router.RequestHolder;

public abstract class StateHelper {
    /**
     * Mask 7 keeps the first three fields from state, so only the one-time event is replaced.
     */
    public static final ForceMigrateViewState withConfig(ForceMigrateViewState state, RequestHolder requestHolder) {
        return ForceMigrateViewState.copy$default(state, null, null, null, new OneTimeEvent(requestHolder, null, 2, null), 7, null);
    }
}
