package app.launch2;

import app.events5.OneTimeEvent;

import app.router.RequestHolder;

public abstract class StateHelper {
    /**
     * Keeps the first three fields from state, so only the one-time event is replaced.
     */
    public static final ForceMigrateViewState withConfig(ForceMigrateViewState state, RequestHolder requestHolder) {
        return state.copy(state.getScreen(), state.isAppInstalled(), state.getUpdateData(), new OneTimeEvent(requestHolder));
    }
}
