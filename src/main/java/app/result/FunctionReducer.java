/*
 * Reducer backed by a two-argument function that receives this reducer and the status. Only
 * Pending statuses reach the function. Any Status subtype other than Pending or Simple throws
 * NoWhenBranchMatchedException.
 */
package app.result;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function2;
import org.jetbrains.annotations.NotNull;

final class FunctionReducer implements Reducer {
    @NotNull
    private final Function2<? super Reducer, ? super Status, ? extends Loadable> block;

    public FunctionReducer(@NotNull Function2<? super Reducer, ? super Status, ? extends Loadable> block) {
        this.block = block;
    }

    @Override
    @NotNull
    public Loadable reduce(@NotNull Status status) {
        Loadable result;
        if (status instanceof Status.Pending) {
            // Passing this gives the block the reducer itself, so it can call reduce again on
            // other statuses.
            result = this.block.invoke(this, status);
        } else {
            if (!(status instanceof Status.Simple)) {
                throw new NoWhenBranchMatchedException();
            }

            // A simple status never calls the block and always becomes a Sync loadable of its value.
            result = ResultHelpers.sync(((Status.Simple) status).getValue());
        }

        return result;
    }
}
