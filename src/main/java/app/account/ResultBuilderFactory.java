/*
 * Creates the result section builder as a RecentServersLoader using the given resume callback,
 * fetcher and time context, passed in that order.
 */
package app.account;

import app.callbacks.ResumeCallback;
import app.flow4.Fetcher;
import app.time3.CurrentTimeContext;

public abstract class ResultBuilderFactory {
    public static final ResultBuilder create(ResultBuilder.Companion companion, ResumeCallback cacheHelper2, Fetcher contextExecutor, CurrentTimeContext systemClock) {
        return new RecentServersLoader(cacheHelper2, contextExecutor, systemClock);
    }
}
