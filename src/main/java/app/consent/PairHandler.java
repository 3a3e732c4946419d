package app.consent;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PairHandler {
    /**
     * Neither argument may be null. It may return the suspension marker.
     */
    @Nullable
    Object handle(@NotNull String first, @NotNull String second, @NotNull Continuation<? super Unit> continuation);
}
