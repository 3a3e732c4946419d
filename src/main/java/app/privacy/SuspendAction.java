package app.privacy;

import coroutines.e_2;

public interface SuspendAction {
    /**
     * Invoked with only a continuation; the result is untyped.
     */
    Object invoke(e_2 continuation);
}
