package app.config;

import app.subs.usecase.PurchasesProvider;

import app.time3.CurrentTimeContext;

import pricing2.DisplayNameResolver;

import kotlin.jvm.functions.Function1;

public interface StateProvider extends Function1 {

    public static final Factory FACTORY = Factory.INSTANCE;

    public static final class Factory {
        static final Factory INSTANCE = new Factory();

        private Factory() {
        }

        /**
         * Builds a new SubscriptionReporter on each call from the display name resolver, the
         * purchases provider and the current time context.
         */
        public final StateProvider create(DisplayNameResolver displayNameResolver, PurchasesProvider purchasesProvider, CurrentTimeContext currentTimeContext) {
            return new SubscriptionReporter(displayNameResolver, purchasesProvider, currentTimeContext);
        }
    }
}
