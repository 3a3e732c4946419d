package app.connection6;

import coroutines.e_2;

public interface PrivacyActionHandler {
    /**
     * The Companion only serves as the receiver argument for PrivacyActionHandlerFactory.create.
     */
    Companion Companion = PrivacyActionHandler.Companion.INSTANCE;

    Object handle(e_2 continuation);

    public static final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }
}
