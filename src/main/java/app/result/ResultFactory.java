/*
 * Wraps a Status in a new StatusResult.
 */
package app.result;

import org.jetbrains.annotations.NotNull;

public abstract class ResultFactory {
    @NotNull
    public static final StatusResult create(@NotNull Status status) {
        return new StatusResult(status);
    }
}
