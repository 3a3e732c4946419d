package app.account;

import kotlin.coroutines.Continuation;

public interface AppVersionBuilder {

    Companion instance = Companion.instance;

    public final static class Companion {

        final static Companion instance = new Companion();

        private Companion() { }
    }

    /**
     * Takes a continuation for suspend-style calls and returns the report as Object.
     */
    Object invoke(Continuation continuation);
}
