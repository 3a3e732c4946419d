package app.consent;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PairHandler {
    /**
     * second may be null and first may not. It may return the suspension marker.
     */
    @Nullable
    Object handle(@NotNull String first, @Nullable String second, @NotNull Continuation<? super Unit> continuation);
}
