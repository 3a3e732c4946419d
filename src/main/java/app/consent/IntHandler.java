/*
 * Suspending callback taking an integer index and completing with Unit through its continuation.
 */
package app.consent;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IntHandler {
    @Nullable
    Object handle(int index, @NotNull Continuation<? super Unit> continuation);
}
