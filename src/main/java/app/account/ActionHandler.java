package app.account;

import app.vpn4.RequestExecutor;
import help.entities.UserInputItem;
import kotlin.coroutines.Continuation;

public interface ActionHandler {

    Companion instance = Companion.instance;

    /**
     * The user input is handed to the implementation together with the continuation.
     */
    Object handle(UserInputItem userInteraction, Continuation continuation);

    public final static class Companion {

        final static Companion instance = new Companion();

        private Companion() { }

        /**
         * Each call wraps the given executor in a new ActionHandlerImpl, with no sharing.
         */
        public final ActionHandler create(RequestExecutor diagnosticDataSource) {
            return new ActionHandlerImpl(diagnosticDataSource);
        }
    }
}
