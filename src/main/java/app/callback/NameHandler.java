package app.callback;

import coroutines.Continuation;
import kotlinresult.Unit;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface NameHandler {
    @Nullable
    Object handle(@NotNull String name, @NotNull Continuation<? super Unit> continuation);
}
