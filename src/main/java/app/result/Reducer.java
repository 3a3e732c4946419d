/*
 * Contract for turning a Status into a Loadable, with a singleton Companion whose of method wraps
 * a function as a FunctionReducer.
 */
package app.result;

import kotlin.jvm.functions.Function2;
import org.jetbrains.annotations.NotNull;

public interface Reducer {
    /**
     * The Companion instance is created once, in the nested class's static initializer.
     */
    Companion companion = Companion.instance;

    @NotNull
    Loadable reduce(@NotNull Status status);

    final class Companion {
        static final Companion instance;

        private Companion() {
        }

        @NotNull
        public final Reducer of(@NotNull Function2<? super Reducer, ? super Status, ? extends Loadable> fn) {
            return new FunctionReducer(fn);
        }

        static {
            Companion created = new Companion();
            instance = created;
        }
    }
}
