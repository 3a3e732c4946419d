/*
 * Evaluator singleton whose evaluate ignores its id and continuation and at once returns a Kotlin
 * Result failure wrapping an IllegalStateException, so a banner cache request reports an error
 * without throwing.
 */
package ads.interstitial;

import advertising.Evaluator;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

public final class BannerCacheStub implements Evaluator {
    public static final BannerCacheStub INSTANCE;

    private BannerCacheStub() {
    }

    @Override
    public Object evaluate(String id, Continuation completion) {
        IllegalStateException exception = new IllegalStateException("IronSource banner caching is not supported");
        return ResultKt.createFailure(exception);
    }

    static {
        INSTANCE = new BannerCacheStub();
    }
}
