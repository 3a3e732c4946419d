/*
 * Declares loading an ad for a placement as a suspending call. A singleton factory wires a
 * provider function, fetcher, invoker and predicate into an AdInitializer2.
 */
package app.ads7;

import ads.appopen.Fetcher;

import advertising.SuspendPredicate;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function3;

public interface AdCache {
    /**
     * In the compiled suspend form, the result is either the value itself or the
     * coroutine-suspended marker, and in that case completion receives the value later.
     */
    Object load(String placementId, Continuation completion);

     final class AdCacheFactory {
        private AdCacheFactory() {}
        public final AdCache create(Function3 provider, Fetcher loader, AdInvoker loggerFlow, SuspendPredicate threshold) {
            return new AdInitializer2(provider, loader, loggerFlow, threshold);
        }

        static final AdCacheFactory instance = new AdCacheFactory();
    }

    public static final AdCacheFactory factory = AdCacheFactory.instance;
}
