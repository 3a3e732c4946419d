/*
 * Reducer that carries a keyboard-visibility flag and posts it as a one-time event in slot 12.
 * Value equality makes two messages with the same flag interchangeable.
 */
package app.reducers;

import app.browser.WindowsState;
import app.browser.WindowsStateCopy;
import app.events5.OneTimeEvent;

public final class KeyboardVisibilityMsg implements StateReducer {
    private final boolean isVisible;

    public KeyboardVisibilityMsg(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public WindowsState reduce(WindowsState state) {
        // Mask 61439 clears only bit 12, so every other argument is ignored.
        return WindowsStateCopy.copy$default(state, null, 0L, false, false, null, null, null, null, null, null, null, null,
                new OneTimeEvent(isVisible), null, null, null, 61439, null);
    }

    @Override
    public boolean equals(Object other) {
        // Equal for the same instance or another KeyboardVisibilityMsg with the same flag.
        // hashCode hashes that same flag, so the two stay consistent.
        if (this != other) {
            if (other instanceof KeyboardVisibilityMsg) {
                KeyboardVisibilityMsg msg = (KeyboardVisibilityMsg) other;
                return this.isVisible == msg.isVisible;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(this.isVisible);
    }

    @Override
    public WindowsState invoke(WindowsState o) {
        return reduce(o);
    }

    @Override
    public String toString() {
        // The label reads KeyboardVisibilityChangeMsg rather than the class name, so text output
        // shows that name.
        return "KeyboardVisibilityChangeMsg(isVisible=" + this.isVisible + ")";
    }
}
