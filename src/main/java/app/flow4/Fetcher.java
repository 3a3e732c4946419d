package app.flow4;

import app.functional.Query;

import coroutine.SuspendHandler;

import Rt.g_2;

/**
 * Interface for fetching data.
 */
public interface Fetcher {
    g_2 fetch(Query data);

    /**
     * Single shared factory; the private constructor keeps INSTANCE the only one.
     */
    final class FetcherFactory {
        static final FetcherFactory INSTANCE = new FetcherFactory();

        private FetcherFactory () {

        }

        public final Fetcher create(final SuspendHandler source) {
            return new FetcherImpl(source);
        }
    }

    /**
     * Interface fields are implicitly static final.
     */
    FetcherFactory factory = FetcherFactory.INSTANCE;
}
