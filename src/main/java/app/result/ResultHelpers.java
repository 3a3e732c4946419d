package app.result;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlin.NoWhenBranchMatchedException;
import org.jetbrains.annotations.NotNull;

public abstract class ResultHelpers {
    /**
     * Only a Sync loadable counts as a failure. Every Async one does not.
     */
    public static final boolean isFailure(@NotNull Loadable loadable) {
        boolean result;
        if (loadable instanceof Loadable.Sync) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    @NotNull
    public static final Loadable success(@NotNull Flow<?> flow) {
        // Unwraps the given flow first, then builds an Async from it.
        return Loadable.Async.of(Loadable.Async.unwrap(flow));
    }

    @NotNull
    public static final Flow<Object> unwrap(@NotNull Loadable loadable) {
        Object result;
        if (loadable instanceof Loadable.Async) {
            result = ((Loadable.Async) loadable).getValue();
        } else {
            if (!(loadable instanceof Loadable.Sync)) {
                throw new NoWhenBranchMatchedException();
            }

            result = FlowKt.flowOf(((Loadable.Sync) loadable).getValue());
        }

        // This cast throws ClassCastException when the value is not a Flow.
        return (Flow) result;
    }

    @NotNull
    public static final Loadable failure(Object value) {
        // Builds a Sync loadable, which is the kind isFailure reports as true.
        return Loadable.Sync.of(Loadable.Sync.unwrap(value));
    }
}
