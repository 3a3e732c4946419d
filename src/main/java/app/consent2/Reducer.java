package app.consent2;

import kotlinx.coroutines.CoroutineScope;

import consent.ConsentInfoSource;

import kotlin.jvm.functions.Function1;

public interface Reducer extends Function1 {
    public static final Factory factory = Factory.instance;

    final class Factory {
        static final Factory instance = new Factory();

        private Factory() {
        }

        public final Reducer create(Runner runner, Loader2 loader2, ConsentInfoSource consentInfoSource, CoroutineScope coroutineScope) {
            // Arguments pass through in the same order. Each call creates a separate
            // StartupConsentFlow for the given coroutineScope.
            return new StartupConsentFlow(runner, loader2, consentInfoSource, coroutineScope);
        }
    }
}
