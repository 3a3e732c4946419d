/*
 * Suspending load that resumes with a kotlin.Result of Unit. The singleton Factory builds a
 * CmpScreenGate2 from the consent info source, attempt counter, Mapper and Step, passing the
 * counter before the mapper although create takes them the other way round.
 */
package app.consent2;

import app.flow4.Step;

import bi.AttemptCounter;
import consent.ConsentInfoSource;

import kotlin.coroutines.Continuation;

public interface Provider {
    public static final Factory factory = Factory.instance;

    Object load(Continuation<? super kotlin.Result<kotlin.Unit>> continuation);

    final class Factory {
        static final Factory instance = new Factory();

        private Factory() {
        }

        public final Provider create(ConsentInfoSource consentInfoSource, Mapper mapper, AttemptCounter attemptCounter, Step step) {
            return new CmpScreenGate2(consentInfoSource, attemptCounter, mapper, step);
        }
    }
}
