/*
 * Suspending callback that takes a name and completes with a SignupResult, or returns the
 * coroutine suspension marker.
 */
package app.callback;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface NameHandler {
    @Nullable
    Object handle(@NotNull String name, @NotNull Continuation<? super app.onboarding.SignupResult> continuation);
}
