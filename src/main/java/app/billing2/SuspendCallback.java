package app.billing2;

import kotlin.coroutines.Continuation;

/**
 * Same suspend shape as SuspendAction; invoke returns T or suspended marker.
 */
public interface SuspendCallback<T> {
    Object invoke(Continuation<? super T> continuation);
}
