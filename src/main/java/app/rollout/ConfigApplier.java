/*
 * Kotlin suspend-style contract that takes an AppUpdateInfo and completes with a Boolean.
 */
package app.rollout;

import app.config.entities.AppUpdateInfo;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface ConfigApplier {
    Object apply(@NotNull AppUpdateInfo update, @NotNull Continuation<? super Boolean> continuation);
}
