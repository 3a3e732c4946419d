package app.consent;

import coroutines.Continuation;
import kotlinresult.Unit;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IntHandler {
    /**
     * Suspending. It may return the suspension marker instead of a result.
     */
    @Nullable
    Object handle(int index, @NotNull Continuation<? super Unit> continuation);
}
