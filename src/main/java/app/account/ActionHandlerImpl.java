/*
 * Forwards a user input item to the request executor's update and completes at once with Unit,
 * never suspending although it takes a Continuation.
 */
package app.account;

import app.vpn4.RequestExecutor;
import help.entities.UserInputItem;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

final class ActionHandlerImpl implements ActionHandler {

    private final RequestExecutor source;

    public ActionHandlerImpl(RequestExecutor requestExecutor) {
        this.source = requestExecutor;
    }

    @Override
    public Object handle(UserInputItem updateInteraction, Continuation continuation) {
        this.source.update(updateInteraction);
        return Unit.INSTANCE;
    }
}
