/*
 * Defines a step that adjusts a container ViewGroup within a dynamic context. The companion
 * supplies one shared step that does nothing. It also builds combined steps that run a list of
 * updaters against the same context and container.
 */
package app.dialog;

import android.view.ViewGroup;

import dynamic.context.DynamicContext;

import java.util.List;

public interface LayoutUpdater {

    Companion COMPANION = Companion.INSTANCE;

    void apply(DynamicContext context, ViewGroup container);

    public static final class Companion {

        static final Companion INSTANCE = new Companion();
        /**
         * One shared instance; applying it leaves the container untouched.
         */
        private static final LayoutUpdater NO_OP = (context, container) -> noOp(context, container);

        private Companion() {
        }

        private static final void noOp(DynamicContext context, ViewGroup container) {
        }

        private static final void applyAll(List updaters, DynamicContext context, ViewGroup container) {
            // Runs updaters in list order, so later ones see what earlier ones changed. An empty
            // list does nothing.
            for (LayoutUpdater updater : (List<LayoutUpdater>) updaters) {
                updater.apply(context, container);
            }
        }

        public final LayoutUpdater getNoOp() {
            return NO_OP;
        }

        public final LayoutUpdater combine(List updaters) {
            // The lambda keeps a reference to the given list, so changes made to that list later
            // alter what the combined updater runs.
            return (context, container) -> applyAll(updaters, context, container);
        }
    }
}
