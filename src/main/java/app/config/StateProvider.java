/*
 * Declares a suspending call that gives a section's text; its singleton factory builds a
 * SubscriptionReporter from a display-name resolver, a ClockSource and a CurrentTimeContext.
 */
package app.config;

import app.subs.usecase.ClockSource;

import app.time3.CurrentTimeContext;

import pricing2.DisplayNameResolver;

import kotlin.coroutines.Continuation;

public interface StateProvider {

    public static final Factory FACTORY = Factory.INSTANCE;

    /**
     * The continuation marks this as a suspending call that gives the section's text.
     */
    Object invoke(Continuation continuation);

    public static final class Factory {
        static final Factory INSTANCE = new Factory();

        private Factory() {
        }

        /**
         * The ClockSource parameter is named purchasesProvider and is passed through unchanged as
         * SubscriptionReporter's second argument.
         */
        public final StateProvider create(DisplayNameResolver displayNameResolver, ClockSource purchasesProvider, CurrentTimeContext currentTimeContext) {
            return new SubscriptionReporter(displayNameResolver, purchasesProvider, currentTimeContext);
        }
    }
}
