package app.reducers;

import app.browser.WindowsState;

public final class SetIdReducer implements StateReducer {
    private final long id;

    public SetIdReducer(long id) {
        this.id = id;
    }

    public WindowsState reduce(WindowsState state) {
        // Mask 65533 clears bit 1 only. The active id is set without checking that a listed window
        // has it.
        return WindowsState.copy$default(state, null, id, false, false, null, null, null, null, null, null, null, null,
                null, null, null, null, 65533, null);
    }

    @Override
    public Object invoke(Object o) {
        return reduce((WindowsState) o);
    }
}
