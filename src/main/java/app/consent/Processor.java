/*
 * Suspending consumer of Event values; implementations finish with Unit or return the coroutine
 * suspension marker.
 */
package app.consent;

import analytics3.Event;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Processor {
    @Nullable
    Object process(@NotNull Event event, @NotNull Continuation<? super Unit> continuation);
}
