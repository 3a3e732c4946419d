/*
 * Suspend-style action whose invoke yields a T or the suspended marker.
 */
package app.billing2;

import kotlin.coroutines.Continuation;

public interface SuspendAction<T> {
    Object invoke(Continuation<? super T> continuation);
}
