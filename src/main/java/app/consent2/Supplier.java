package app.consent2;

import app.ui.flow.ActivityFlow;

import kotlin.jvm.functions.Function0;

public interface Supplier extends Function0 {
    public static final Factory factory = Factory.instance;

    final class Factory {
        static final Factory instance = new Factory();

        private Factory() {
        }

        /**
         * Builds a new ConsentPresenceChecker over activityFlow, so callers get a separate
         * instance each time.
         */
        public final Supplier create(ActivityFlow activityFlow) {
            return new ConsentPresenceChecker(activityFlow);
        }
    }
}
