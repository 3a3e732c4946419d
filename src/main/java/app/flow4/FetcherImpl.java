package app.flow4;

import app.functional.Query;

import coroutine.SuspendHandler;

import Rt.g_2;

/**
 * Implementation of the Fetcher interface.
 */
final class FetcherImpl implements Fetcher {
    private final SuspendHandler source;

    public FetcherImpl(final SuspendHandler source) {
        this.source = source;
    }

    @Override
    public g_2 fetch(final Query data) {
        // Every call is delegated to source without caching or transforming the result.
        return source.observe(data);
    }
}
