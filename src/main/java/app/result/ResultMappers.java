/*
 * Rebuilds an Async loadable from its value through ResultHelpers.async and returns a Sync one
 * unchanged; any other Loadable subtype throws NoWhenBranchMatchedException.
 */
package app.result;

import kotlin.NoWhenBranchMatchedException;
import org.jetbrains.annotations.NotNull;

public abstract class ResultMappers {
    @NotNull
    public static final Loadable map(@NotNull Loadable loadable) {
        Loadable result;
        if (loadable instanceof Loadable.Async) {
            result = ResultHelpers.async(((Loadable.Async) loadable).getValue());
        } else {
            if (!(loadable instanceof Loadable.Sync)) {
                throw new NoWhenBranchMatchedException();
            }

            // The same Sync object is returned, not a new one.
            result = loadable;
        }

        return result;
    }
}
