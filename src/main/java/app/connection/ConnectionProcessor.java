/*
 * Declares one coroutine-form operation that takes a ConnectMode and completes with Unit.
 */
package app.connection;

import app.connect3.ConnectMode;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface ConnectionProcessor {
    Object process(ConnectMode connectMode, Continuation<? super Unit> continuation);
}
