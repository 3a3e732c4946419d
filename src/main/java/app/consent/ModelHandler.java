/*
 * Suspending callback that receives a TokenValidationResult and completes with Unit through the
 * given continuation.
 */
package app.consent;

import ccpa.TokenValidationResult;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ModelHandler {
    @Nullable
    Object handle(@NotNull TokenValidationResult model, @NotNull Continuation<? super Unit> continuation);
}
