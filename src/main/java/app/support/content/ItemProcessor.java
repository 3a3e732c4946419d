package app.support.content;

import help.entities.TicketState;

import kotlin.coroutines.Continuation;

public interface ItemProcessor {
    /**
     * The result is untyped, so callers have to cast it themselves.
     */
    Object process(TicketState ticketState, Continuation continuation);
}
