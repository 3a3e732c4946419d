/*
 * Fetcher that adds no logic of its own, created by FetcherFactory with the SuspendHandler it
 * keeps for its whole life.
 */
package app.flow4;

import app.functional.Query;

import coroutine.SuspendHandler;

import kotlinx.coroutines.flow.Flow;

/**
 * Implementation of the Fetcher interface.
 */
final class FetcherImpl implements Fetcher {
    private final SuspendHandler source;

    public FetcherImpl(final SuspendHandler source) {
        this.source = source;
    }

    @Override
    public <T> Flow<T> fetch(final Query data) {
        // The Flow comes straight from createState; the element type T is not checked here, so it
        // rests entirely on what the handler returns.
        return source.createState(data);
    }
}
