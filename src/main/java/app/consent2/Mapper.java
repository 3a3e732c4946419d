/*
 * Extends AttemptReader without new members; its singleton Factory returns a CmpAttemptLogger
 * built on the given Fetcher.
 */
package app.consent2;

import app.flow4.Fetcher;

public interface Mapper extends AttemptReader {
    public static final Factory factory = Factory.instance;

    final class Factory {
        static final Factory instance = new Factory();

        private Factory() {
        }

        public final Mapper create(Fetcher fetcher) {
            return new CmpAttemptLogger(fetcher);
        }
    }
}
