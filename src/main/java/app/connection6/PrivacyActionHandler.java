/*
 * A single suspending handle call, with a Kotlin-style Companion singleton that
 * PrivacyActionHandlerFactory.create takes as its first argument.
 */
package app.connection6;

import kotlin.coroutines.Continuation;

public interface PrivacyActionHandler {
    Companion Companion = PrivacyActionHandler.Companion.INSTANCE;

    Object handle(Continuation continuation);

    public static final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }
}
