/*
 * Suspend-shaped contract that applies an AppUpdateInfo, then resumes the continuation with a
 * Boolean.
 */
package app.rollout;

import app.config.entities.AppUpdateInfo;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface ConfigUpdateStep {
    Object apply(@NotNull AppUpdateInfo update, @NotNull Continuation<? super Boolean> continuation);
}
