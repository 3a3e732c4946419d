package app.flow5;

import kotlin.coroutines.Continuation;

public interface Receiver {
    /**
     * Receives one int. Callers must interpret the untyped return value.
     */
    Object receive(int i, Continuation continuation);
}
