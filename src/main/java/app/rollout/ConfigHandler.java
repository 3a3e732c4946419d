/*
 * Kotlin suspend-style contract that takes an AppUpdateInfo and completes with Unit.
 */
package app.rollout;

import app.config.entities.AppUpdateInfo;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface ConfigHandler {
    Object apply(@NotNull AppUpdateInfo update, @NotNull Continuation<? super kotlin.Unit> continuation);
}
