/*
 * Declares fetch, which turns a Query into a Flow whose element type the caller chooses, and a
 * singleton factory, reached through the factory field, that builds a FetcherImpl around a
 * SuspendHandler.
 */
package app.flow4;

import app.functional.Query;

import coroutine.SuspendHandler;

import kotlinx.coroutines.flow.Flow;

/**
 * Interface for fetching data.
 */
public interface Fetcher {
    <T> Flow<T> fetch(Query data);

    final class FetcherFactory {
        static final FetcherFactory INSTANCE = new FetcherFactory();

        private FetcherFactory () {

        }

        public final Fetcher create(final SuspendHandler source) {
            return new FetcherImpl(source);
        }
    }

    FetcherFactory factory = FetcherFactory.INSTANCE;
}
