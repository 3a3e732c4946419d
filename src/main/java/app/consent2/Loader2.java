/*
 * Suspending load with no argument and an untyped result; the singleton Factory builds a
 * ConsentLoader from the given ActivityFlow plus the flow read from the ActivityProvider.
 */
package app.consent2;

import app.activities.ActivityProvider;

import app.ui.flow.ActivityFlow;

import kotlin.coroutines.Continuation;

public interface Loader2 {
    public static final Factory factory = Factory.instance;

    Object load(Continuation continuation);

    final class Factory {
        static final Factory instance = new Factory();

        private Factory() {
        }

        public final Loader2 create(ActivityFlow activityFlow, ActivityProvider activityProvider) {
            return new ConsentLoader(activityFlow, activityProvider.getActivityFlow());
        }
    }
}
