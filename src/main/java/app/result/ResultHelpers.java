package app.result;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlin.NoWhenBranchMatchedException;
import org.jetbrains.annotations.NotNull;

public abstract class ResultHelpers {
    /**
     * Tells whether the loadable is a Sync one, whose value is ready now; an Async one is not.
     */
    public static final boolean isSync(@NotNull Loadable loadable) {
        return loadable instanceof Loadable.Sync;
    }

    @NotNull
    public static final Loadable async(@NotNull Flow<?> flow) {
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
    public static final Loadable sync(Object value) {
        // Builds a Sync loadable that holds the value.
        return Loadable.Sync.of(Loadable.Sync.unwrap(value));
    }
}
