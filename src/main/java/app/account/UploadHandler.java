package app.account;

import app.vpn4.RequestExecutor;
import help.entities.TicketState;
import kotlin.coroutines.Continuation;

public interface UploadHandler {

    Companion instance = Companion.instance;

    public final static class Companion {

        final static Companion instance = new Companion();

        private Companion() { }

        /**
         * Each call wraps the given executor in a new NetworkRequestSender, with no sharing.
         */
        public final UploadHandler create(RequestExecutor diagnosticDataSource) {
            return new NetworkRequestSender(diagnosticDataSource);
        }
    }

    /**
     * The ticket state is handed to the implementation together with the continuation.
     */
    Object handle(TicketState appReport, Continuation continuation);
}
