/*
 * Same shape as Loader2 but resumes with a kotlin.Result of Unit: the singleton Factory builds a
 * ForcedConsentLoader from the given ActivityFlow plus the flow read from the ActivityProvider.
 */
package app.consent2;

import app.activities.ActivityProvider;

import app.ui.flow.ActivityFlow;

import kotlin.coroutines.Continuation;

public interface Saver {
    public static final Factory factory = Factory.instance;

    Object load(Continuation<? super kotlin.Result<kotlin.Unit>> continuation);

    final class Factory {
        static final Factory instance = new Factory();

        private Factory() {
        }

        public final Saver create(ActivityFlow activityFlow, ActivityProvider activityProvider) {
            return new ForcedConsentLoader(activityFlow, activityProvider.getActivityFlow());
        }
    }
}
