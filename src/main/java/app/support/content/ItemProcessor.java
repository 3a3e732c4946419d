package app.support.content;

import help.entities.TicketState;

import coroutines.e_2;

public interface ItemProcessor {
    /**
     * The result is untyped, so callers have to cast it themselves.
     */
    Object process(TicketState ticketState, e_2 continuation);
}
