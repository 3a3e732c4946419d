package app.consent2;

import app.ui.flow.ActivityFlow;

import kotlin.jvm.functions.Function1;

public interface Resolver extends Function1 {
    public static final Factory factory = Factory.instance;

    final class Factory {
        static final Factory instance = new Factory();

        private Factory() {
        }

        /**
         * Returns a fresh ConsentCheckStep over activityFlow, and instances are not shared between
         * calls.
         */
        public final Resolver create(ActivityFlow activityFlow) {
            return new ConsentCheckStep(activityFlow);
        }
    }
}
