/*
 * Builds a SuspendHandler backed by the given repository; the holder argument is not read.
 */
package app.action3;

import app.sync.SyncRepository;
import coroutine.SuspendHandler;
import org.jetbrains.annotations.NotNull;

public abstract class ActionFactory {
    @NotNull
    public static final SuspendHandler create(@NotNull SuspendHandler.SuspendHolder holder, @NotNull SyncRepository repository) {
        return new ActionAdapter(repository);
    }
}
